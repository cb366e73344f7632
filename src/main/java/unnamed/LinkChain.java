/*
 * Holds a list of ScoreState matches whose length comes from a type code, and walks it with a
 * cursor to find each match involving GameHost.playerTeam. setType or changeType builds the list,
 * clearNodes discards it, and nextOpponent advances the cursor, marking skipped matches and
 * setting exhausted at the end. The cursor starts at -1 so the first step lands on index 0.
 */
package unnamed;

public final class LinkChain {
	public int byteSize;
	public int type;
	public int count;
	public int extent;
	public ScoreState[] matches;
	public int cursor;
	public boolean exhausted;

	public LinkChain() {
		cursor = 0;
		matches = null;
		reset();
	}

	/**
	 * Each of the five reset fields adds 4, so byteSize always ends at 20.
	 */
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

	public final void clearNodes() {
		cursor = -1;
		exhausted = false;
		if (matches != null) {
            for (int index = matches.length - 1; index >= 0; index--) {
                if (matches[index] != null) {
                    matches[index] = null;
                }
            }
           
            matches = null;
		}
	}

	/**
	 * Writes into the match at cursor, not one found by the ids; the ids only gate the write,
	 * skipping -1 or identical teams.
	 */
	public final void setLink(int teamA, int teamB, int result) {
		if ((teamA != -1) && (teamB != -1) && (teamA != teamB)) {
			matches[cursor].width = result;
		}
	}

	public final int getType() {
		return type;
	}

	public final boolean isExhausted() {
		return exhausted;
	}

	/**
	 * Example: count 5, cursor 1, matches 2 and 3 lack the player and 4 has x equal to the player
	 * with y 6; matches 2 and 3 get width -1, the cursor stops at 4 and 6 is returned. Types 3 and
	 * above return -1 without changing state.
	 */
	public final int nextOpponent() {
		int result = -1;
        boolean ended = false;
		if (type >= 3) {
			return -1;
		}
        
		if (cursor < count - 1) {
			cursor++;
			while (((matches[cursor].x != GameHost.playerTeam) && (matches[cursor].y != GameHost.playerTeam)) &&
                    (cursor <= count - 1)) {
				setLink(matches[cursor].x, matches[cursor].y, -1);
				cursor++;
				// Running off the end pins the cursor to the last index, which lacked the player,
				// so -1 is returned and exhausted is set.
				if (cursor > count - 1) {
					cursor = count - 1;
					ended = true;
					break;
				}
			}

			if (matches[cursor].x == GameHost.playerTeam) {
				result = matches[cursor].y;
			} else if (matches[cursor].y == GameHost.playerTeam) {
				result = matches[cursor].x;
			} else {
                ended = true;
            }
		} else ended = true;

		if (ended) exhausted = true;

		return result;
	}

	/**
	 * Codes 0, 1 and 2 give 5, 7 and 2 fresh matches with extent 2; code 3 and unknown codes leave
	 * none, unknown ones also type -1.
	 */
	public final void setType(int newType) {
		clearNodes();
		reset();
		switch (newType) {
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
		    	matches = null;
		    	break;
		}

		if (count > 0) {
		    matches = new ScoreState[count];

            for (int index = count - 1; index >= 0; index--) {
                matches[index] = new ScoreState();
            }
		}
	}

    /**
     * Unlike setType, this skips reset, calls reset on each new match, and for type 3 changes only
     * the type, leaving the old matches and cursor.
     */
    public final void changeType(int newType) {
		type = newType;
		switch (type) {
		    case 0:
		    	clearNodes();

		    	count = 5;
		    	extent = 2;

		    	matches = new ScoreState[count];

                for (int index = count - 1; index >= 0; index--) {
                    matches[index] = new ScoreState();
                }

		    	for (int index = 0; index < count; index++) {
		    		matches[index].reset();
		    	}

            break;
		    case 1:
		    	clearNodes();

		    	count = 7;
		    	extent = 2;

		    	matches = new ScoreState[count];

                for (int index = count - 1; index >= 0; index--) {
                    matches[index] = new ScoreState();
                }
		  
		    	for (int index = 0; index < count; index++) {
		    		matches[index].reset();
		    	}

		    	break;  
		    case 2:
		    	clearNodes();

		    	count = 2;
		    	extent = 2;

		    	matches = new ScoreState[count];

                for (int index = count - 1; index >= 0; index--) {
                    matches[index] = new ScoreState();
                }
		  
		    	for (int index = 0; index < count; index++) {
		    		matches[index].reset();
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
		    	matches = null;
		    	break;
		}
    }
}
