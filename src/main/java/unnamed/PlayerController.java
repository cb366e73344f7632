package unnamed;

final class PlayerController extends FielderPlacer {

	public int layout; // the bowler's type (1 or other, as Settings takes it)

	public PlayerController(CricketGame2 outer) {
		host = outer;
		reset4();
	}

	public final void reset4() {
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

	public final int getBowlerType() {
		return layout;
	}

	public final void startMove(int phase, Point toPos, int x, int y, int index) {
		setMode(index);
		setPhase(phase);
		setPlacement(x, y, toPos);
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
