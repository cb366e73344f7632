package unnamed;

final class PlayerController extends FielderPlacer {

	public int bowlerType; // the bowler's type (1 or other, as Settings takes it)

	public PlayerController(GameHost outer) {
		host = outer;
		resetPlayer();
	}

	public final void resetPlayer() {
		lastIndex = -1;
		releasable = true;
		state = 0;
		level = 0;
		position = 0;
		if (table.isReady()) {
			table.startWith(position, 0, 0, (byte) (0x01));
			if (phase == 1) {
				table.setFlags(position, (byte) (0x02));
			}
		}
	}

	/** The bowler's pace type (drawLabel's category; the screen adjusts the speed by 3 minus it). */
	public final int getBowlerType() {
		return bowlerType;
	}

	public final void moveTo(int phase, Point toPos, int x, int y, int index) {
		setMode(index);
		setPhase(phase);
		setPlacement(x, y, toPos);
	}

	/** The batsman's stance: 1 when the figure is drawn mirrored. */
	public final int getStance() {
		return phase;
	}

	/** Where the figure stands now (the bowler's release point). */
	public final Point getReleasePoint() {
		return table.getOffset(position);
	}

	/** Starts track `track` at frame `frame` at the point. */
	public final void setPosition(int track, int frame, Point at) {
		position = track;
		table.start(track, frame, at.x, at.y);
		table.setFlags(track, (byte) (phase == 1 ? 0x02 : 0x01));
	}

	public final void advanceFrame(int delta, long dt, Point scrollOffset) {
		level += delta;
		table.advance(dt, position);
		Point offset = table.getOffset(position);
		offset.add(scrollOffset);
		table.setOffset(position, offset);
		switch (state) {
		case 0:
			if (table.isFinished(position)) {
				setPlacement(0, 0, getOffset(0, position));
			}
			break;
		case 1:
			if (table.isFinished(position)) {
				if (position == 0) {
					setPlacement(1, position, table.getOffset(position));
				} else {
					setPlacement(1, 0, getOffset(0, position));
				}
			}
			break;
		}
	}
}
