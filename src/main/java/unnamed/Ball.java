package unnamed;

public final class Ball
{
	public MoveState[] items;
	public StateSnapshot2[] links;
	public int[] linkValues;
	/** Same as items, links, linkValues. */
	public MoveState[] batters;
	public StateSnapshot2[] bowlers;
	public int[] bowlerOrder;
	/** Same as items (runs), links (entries; batsmen in the bowler menu, which lists the bowlers), linkValues (order). */
	public MoveState[] runs;
	public StateSnapshot2[] entries, batsmen;
	public int[] order;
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
		items = new MoveState[nItems];
		links = new StateSnapshot2[nLinks];
		linkValues = new int[nLinks];
		batters = runs = items;
		bowlers = entries = batsmen = links;
		bowlerOrder = order = linkValues;
		byteSize = 48;
		for(int i = nItems - 1; i >= 0; i--)
		{
			items[i] = new MoveState();
			byteSize += items[i].count;
		}
		for(int i = nLinks - 1; i >= 0; i--)
		{
			links[i] = new StateSnapshot2();
			byteSize += links[i].offset + 4;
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
		items = null;
		links = null;
		linkValues = null;
		batters = runs = null;
		bowlers = entries = batsmen = null;
		bowlerOrder = order = null;
		itemCount = 0;
		linkCount = 0;
		byteSize = 0;
	}
}
