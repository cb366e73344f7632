package unnamed;

public final class LinkChain {
	public int byteSize;
	public int type;
	public int count;
	public int extent;
	public ScoreState[] nodes;
	/** Same as nodes. */
	public ScoreState[] matches;
	public int cursor;
	public boolean exhausted;

	public LinkChain() {
		cursor = 0;
		nodes = null;
		matches = nodes;
		reset();
	}

	public final void reset() {
		clearNodes();
		byteSize = 0;
		type = -1;
		byteSize += 4;
		count = 0;
		byteSize += 4;
		extent = 0;
		byteSize += 4;
		cursor = -1;
		byteSize += 4;
		exhausted = false;
		byteSize += 4;
	}

	/** Same as clearNodes. */
	public final void release() { clearNodes(); }

	public final void clearNodes() {
		cursor = -1;
		exhausted = false;
		if (nodes != null) {
            for (int index = nodes.length - 1; index >= 0; index--) {
                if (nodes[index] != null) {
                    nodes[index] = null;
                }
            }
           
            nodes = null;
            matches = nodes;
		}
	}

	public final void setLink(int x1, int y1, int x2) {
		if ((x1 != -1) && (y1 != -1) && (x1 != y1)) {
			nodes[cursor].width = x2;
		}
	}

	/** Same as getType. */
	public final int getStage() { return getType(); }

	/** Same as isExhausted. */
	public final boolean isComplete() { return isExhausted(); }

	/** Same as next. */
	public final int nextOpponent() { return next(); }

	public final int getType() {
		return type;
	}

	public final boolean isExhausted() {
		return exhausted;
	}

	public final int next() {
		int result = -1;
        boolean ended = false;
		if (type >= 3) {
			return -1;
		}
        
		if (cursor < count - 1) {
			cursor++;
			while (((nodes[cursor].x != CricketGame2.playerTeam) && (nodes[cursor].y != CricketGame2.playerTeam)) &&
                    (cursor <= count - 1)) {
				setLink(nodes[cursor].x, nodes[cursor].y, -1);
				cursor++;
				if (cursor > count - 1) {
					cursor = count - 1;
					ended = true;
					break;
				}
			}

			if (nodes[cursor].x == CricketGame2.playerTeam) {
				result = nodes[cursor].y;
			} else if (nodes[cursor].y == CricketGame2.playerTeam) {
				result = nodes[cursor].x;
			} else {
                ended = true;
            }
		} else ended = true;

		if (ended) exhausted = true;

		return result;
	}

	/** Same as changeType: the fixtures of a stage, each between the two teams. */
	public final void setStage(int type2) { changeType(type2); }

	/** Same as setType. */
	public final void allocate(int type2) { setType(type2); }

	public final void setType(int type2) {
		clearNodes();
		reset();
		switch (type2) {
		    case 0:
		    	type = 0;
		    	count = 5;
		    	extent = 2;
		    	break;
		    case 1:
		    	type = 1;
		    	count = 7;
		    	extent = 2;
		    	break;  
		    case 2:
		    	type = 2;
		    	count = 2;
		    	extent = 2;
		    	break;		    		    
		    case 3:
		    	type = 3;
		    	count = 0;
		    	extent = 0;
		    	break;		    	
		    default:
		    	type = -1;
		    	cursor = -1;
		    	count = 0;
		    	extent = 0;
		    	nodes = null;
		    	matches = nodes;
		    	break;
		}

		if (count > 0) {
		    nodes = new ScoreState[count];
		    matches = nodes;

            for (int index = count - 1; index >= 0; index--) {
                nodes[index] = new ScoreState();
            }
		}
	}

    public final void changeType(int type4) {
		type = type4;
		switch (type) {
		    case 0:
		    	clearNodes();

		    	count = 5;
		    	extent = 2;

		    	nodes = new ScoreState[count];
		    	matches = nodes;

                for (int index = count - 1; index >= 0; index--) {
                    nodes[index] = new ScoreState();
                }

		    	for (int index = 0; index < count; index++) {
		    		nodes[index].reset();
		    	}

            break;
		    case 1:
		    	clearNodes();

		    	count = 7;
		    	extent = 2;

		    	nodes = new ScoreState[count];
		    	matches = nodes;

                for (int index = count - 1; index >= 0; index--) {
                    nodes[index] = new ScoreState();
                }
		  
		    	for (int index = 0; index < count; index++) {
		    		nodes[index].reset();
		    	}

		    	break;  
		    case 2:
		    	clearNodes();

		    	count = 2;
		    	extent = 2;

		    	nodes = new ScoreState[count];
		    	matches = nodes;

                for (int index = count - 1; index >= 0; index--) {
                    nodes[index] = new ScoreState();
                }
		  
		    	for (int index = 0; index < count; index++) {
		    		nodes[index].reset();
		    	}
		    	break;		    		    
		    case 3:
		    	break;
		    default:
		    	clearNodes();

		    	type = -1;
		    	exhausted = false;

		    	count = 0;
		    	extent = 0;
		    	nodes = null;
		    	matches = nodes;
		    	break;
		}
    }
}
