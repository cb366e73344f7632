/*
 * Keeps one innings' score counters together with per-batter and per-bowler record arrays. The
 * constructor only zeroes the counters, so the arrays stay null until allocate runs; reset clears
 * the counters without touching the arrays, and release drops the arrays and their sizes.
 */
package unnamed;

public final class Ball
{
	public MoveState[] batters;
	public BowlerFigures[] bowlers;
	public int[] bowlerOrder;
	public int itemCount, linkCount;
	public int total, wickets, balls, extras, wides, noBalls, strikerIndex, nonStrikerIndex, currentBowler, value9;
	public int byteSize;
	/** The total before the last ball recorded (Game.recordBall). */
	public int previousRuns;

	public Ball()
	{
		reset();
	}

	/**
	 * Releases first, so a second call replaces the arrays. byteSize is 48, plus each MoveState's
	 * count, plus each bowler's offset and 4, which is 36 for a freshly reset bowler.
	 */
	final void allocate(int nItems, int nLinks)
	{
		release();
		itemCount = nItems;
		linkCount = nLinks;
		batters = new MoveState[nItems];
		bowlers = new BowlerFigures[nLinks];
		bowlerOrder = new int[nLinks];
		byteSize = 48;
		for(int i = nItems - 1; i >= 0; i--)
		{
			batters[i] = new MoveState();
			byteSize += batters[i].count;
		}
		for(int i = nLinks - 1; i >= 0; i--)
		{
			bowlers[i] = new BowlerFigures();
			byteSize += bowlers[i].offset + 4;
		}
	}

	final void reset()
	{
		total = 0;
		wickets = 0;
		balls = 0;
		extras = 0;
		wides = 0;
		noBalls = 0;
		strikerIndex = 0;
		nonStrikerIndex = 0;
		currentBowler = 0;
		value9 = 0;
		previousRuns = 0;
	}

	final void release()
	{
		batters = null;
		bowlers = null;
		bowlerOrder = null;
		itemCount = 0;
		linkCount = 0;
		byteSize = 0;
	}
}
