package unnamed;

public final class Ball
{
	public MoveState[] batters;
	public StateSnapshot2[] bowlers;
	public int[] bowlerOrder;
	public int itemCount, linkCount;
	public int value0, value1, value2, value3, value4, value5, strikerIndex, nonStrikerIndex, currentBowler, value9;
	public int byteSize;
	/** The total (value0) before the last ball recorded (Game.recordBall). */
	public int previousRuns;

	public Ball()
	{
		reset();
	}

	final void allocate(int nItems, int nLinks)
	{
		release();
		itemCount = nItems;
		linkCount = nLinks;
		batters = new MoveState[nItems];
		bowlers = new StateSnapshot2[nLinks];
		bowlerOrder = new int[nLinks];
		byteSize = 48;
		for(int i = nItems - 1; i >= 0; i--)
		{
			batters[i] = new MoveState();
			byteSize += batters[i].count;
		}
		for(int i = nLinks - 1; i >= 0; i--)
		{
			bowlers[i] = new StateSnapshot2();
			byteSize += bowlers[i].offset + 4;
		}
	}

	final void reset()
	{
		value0 = 0;
		value1 = 0;
		value2 = 0;
		value3 = 0;
		value4 = 0;
		value5 = 0;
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
