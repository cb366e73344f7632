package unnamed;

/**
 * One powerplay of an innings (engine.powerplay1/2/3): a window of `length` overs from over `start` in which the field
 * restrictions of level `type` (Level.current 1-3) hold. The screen counts the overs played in it (`index` up to
 * `limit`) and marks it `done`.
 */
public final class Powerplay
{
	public int type;
	public int value;
	public int start, length;
	public int index, limit;
	public boolean done, blocked, active;

	public Powerplay(int type)
	{
		this.type = type;
		reset();
	}

	public final void reset()
	{
		value = type;
		index = 0;
		done = false;
		blocked = false;
	}

	/**
	 * A new innings: the window from the overs of the match. The caller hands the batting order
	 * (GameHost.battingOrder), which the innings card takes (CricketGame.prepareBatsmen); a window depends on the overs alone.
	 */
	public final void start(int[] order)
	{
		place();
	}

	/** A resumed innings (the side is not read): the window again, as start. */
	public final void setSide(int side)
	{
		place();
	}

	/** Level 1 the first fifth of the overs, levels 2 and 3 a tenth each right after; one that no longer fits is blocked. */
	private void place()
	{
		int overs = GameHost.overLimit;
		int fifth = overs / 5 > 0 ? overs / 5 : 1;
		int tenth = overs / 10 > 0 ? overs / 10 : 1;
		start = type == 1 ? 0 : fifth + (type - 2) * tenth;
		length = type == 1 ? fifth : tenth;
		limit = length;
		blocked = start + length > overs;
	}
}
