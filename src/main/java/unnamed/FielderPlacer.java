/*
 * Drives one entry of a Sequencer table. setPlacement starts the entry at a column with a point
 * and flags it by phase, and the getters then read that column's frame, offset and finished state
 * back. getOffset aligns one entry's offset with another's by the size difference of their frame
 * rectangles.
 */
package unnamed;

public class FielderPlacer {
	public Sequencer table = new Sequencer();
	public int level = 0;
	public int mode = 2;
	public int count = 0;
	public int state = 0;
	public int phase = 0;
	public int lastIndex = -1;
	/**
	 * Stays -1 until the first placement, and the table is passed -1 until then.
	 */
	public int position = -1; // index in table
	public boolean releasable = false;
	public static GameHost host;

	public final void setLastIndex(int fieldersLeft) {
		lastIndex = fieldersLeft;
	}

	public final void placeAt(int column, int index, int x, int y) {
		Point point = new Point();
		point.x = x;
		point.y = y;
		setPlacement(column, index, point);
	}

	public final void setPlacement(int column, int index, Point point) {
		state = index;
		position = column;
		table.start(position, 0, point.x, point.y);
		// Phase 1 marks the entry with flag 2, and every other phase marks it with flag 1.
		if (phase == 1)
			table.setFlags(position, (byte) 2);
		else
			table.setFlags(position, (byte) 1);
	}

	/**
	 * Returns null if either index is outside the table. With a start rectangle of 20 by 30
	 * against a current one of 16 by 24, the point moves up 6, and moves left 4 only in phase 0.
	 */
	public final Point getOffset(int fieldIndex, int baseIndex) {
		if (table.isOutOfRange(fieldIndex) || table.isOutOfRange(baseIndex))
			return null;
		int startFrame = table.getStartFrame(fieldIndex);
		int frame = table.getFrame(baseIndex);
		Point point = table.getOffset(baseIndex);
		
		Rect startRect = table.getFrameRect(fieldIndex, startFrame);
		Rect frameRect = table.getFrameRect(baseIndex, frame);
		int dw = startRect.width - frameRect.width;
		int dh = startRect.height - frameRect.height;

		if (phase == 0){
			point.x -= dw;
		}

		point.y -= dh;
		return point;
	}

	public final int getFrame() {
		return table.getFrame(position);
	}

	public final int getPosition() {
		return position;
	}

	public final Point getPlacement() {
		return table.getOffset(position);
	}

	public final boolean isLocked() {
		return table.isFinished(position);
	}

	public final boolean isLastIndex() {
		if (table.getFrame(position) == lastIndex)
			return true;
		return false;
	}

	public final void release() {
		if (releasable)
			table.render(position);
	}

	public final void setMode(int i) {
		if (i < 0 || i > 2)
		{
			return;
		}
		mode = i;
	}

	public final int getCount() {
		return count;
	}

	public final void setPhase(int index) {
		if(index < 0)
		{
			return;
		}
		phase = index;
	}

	public final void reset() {
		state = 0;
	}

	public final void setFlag(boolean selecting) {
		table.setEnabled(selecting);
	}

	public final boolean isReady() {
		return table.isEnabled();
	}

	public final int getMode() {
		return mode;
	}

	public final int getState() {
		return state;
	}

	public final int getPhase()
	{
		return phase;
	}
}
