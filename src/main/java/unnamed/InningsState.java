/*
 * Holds a snapshot of one innings: a Ball scorecard plus copies of GameHost statics and TurnState
 * fields. save fills it from the live ball, GameHost and turn state. load writes the same set of
 * fields back, and SaveBlock.load fills it straight from a Reader. reset restores defaults and
 * rebuilds size as a byte tally: 4 per int, 1 per byte or boolean, plus scorecard.byteSize.
 */
package unnamed;

public final class InningsState
{	
	/**
	 * The constructor creates this once, and reset reallocates its contents without replacing the
	 * object.
	 */
	public Ball scorecard;
	
	/**
	 * Sixteen entries that reset sets to 0 through 15 in order. save and load exchange them with
	 * GameHost.battingOrder.
	 */
	public int[] battingOrder;
	
	/**
	 * Several names differ from their counterparts. For example, rounds pairs with
	 * turnState.overs, while overs pairs with GameHost.overs.
	 */
	public int	battingTeam,
				rightLast,
				outBatsman,
				playerTeam,
				opponentTeam,
				overs,
				teamA,
				teamB,
				oversLeft,
				challengeTarget,
				overLimit,
				oversPlayed,
				leftTeam,
				leftIndex,
				rightTeam,
				rightIndex,
				wickets,
				striker,
				nonStriker,
				rounds,
				limit,
				offset,
				ballsInOver,
				sinceReset,
				outcome,
				total,
				bowlingTeam,
				lastStrikes,
				marker,
				leftLast,
				rightValue,
				flagBits,
				inningsIndex;
	
	/**
	 * Each is Constants.slotCount >> 1 long; for example, a slotCount of 10 gives 5 entries each.
	 * reset fills them with -1.
	 */
	public int[] slotsA,
					slotsB;
	
	public boolean[] inningsDone;
	
	public boolean	active,
					locked,
					escaped,
					cleared,
					inCombo,
					flipped,
					computed,
					ready;
	
	public byte resultMask;

    /**
     * These go to scorecard.allocate in the same order SaveBlock.load passes item and link counts,
     * so a reset scorecard has 11 batter and 9 bowler entries.
     */
    private int yBits = 9, xBits = 11;
    /**
     * Rebuilt only by reset and read by SaveBlock; save and load leave it unchanged.
     */
    int size = 0;
	
	public InningsState()
	{
		// battingOrder and scorecard must exist before reset, which writes into both.
		battingOrder = null;
		battingOrder = new int[16];
		scorecard = null;
		scorecard = new Ball();
		
		reset();
	}
	
	/**
	 * With all 33 ints, the 16-entry order, 9 byte-sized fields and the slot arrays, size ends up
	 * as scorecard.byteSize + 205 + 8 × (slotCount >> 1) + slotCount. For a slotCount of 10, that
	 * is byteSize + 255.
	 */
	final void reset()
	{
        size = 0;
		scorecard.allocate(xBits, yBits);
		// byteSize is read after allocate, so the tally uses the reallocated scorecard.
		size += scorecard.byteSize;

        for(int i = 15; i >= 0; i--)
        {
            battingOrder[i] = i;
            size += 4;
        }
		
		// Team, index and over fields start at -1, while counters start at 0.
		playerTeam = -1;
        size += 4;
		opponentTeam = -1;
        size += 4;
		overs = -1;
        size += 4;
		teamA = -1;
        size += 4;
		teamB = -1;
        size += 4;
		oversLeft = -1;
        size += 4;
		challengeTarget = -1;
        size += 4;
		overLimit = -1;
        size += 4;
		oversPlayed = -1;
        size += 4;
		leftTeam = -1;
        size += 4;
		leftIndex = -1;
        size += 4;
		rightTeam = -1;
        size += 4;
		rightIndex = -1;
        size += 4;
		
		rounds = 0;
        size += 4;
		ballsInOver = 0;
        size += 4;
		outcome = 0;
        size += 4;
		limit = 0;
        size += 4;
		leftLast = 0;
        size += 4;
		rightValue = 0;
        size += 4;
		rightLast = 0;
        size += 4;
		total = 0;
        size += 4;
		wickets = 0;
        size += 4;
		battingTeam = -1;
        size += 4;
		bowlingTeam = -1;
        size += 4;
		offset = 0;
        size += 4;
		outBatsman = 0;
        size += 4;
		striker = 0;
        size += 4;
		nonStriker = 0;
        size += 4;
		marker = 0;
        size += 4;
		lastStrikes = 0;
        size += 4;
		sinceReset = 0;
        size += 4;
		flagBits = 0;
        size += 4;

		resultMask = 0;
        size += 1;
		active = false;
        size += 1;
		ready = false;
        size += 1;
		computed = false;
        size += 1;
		locked = false;
        size += 1;
		escaped = false;
        size += 1;
		cleared = false;
        size += 1;
		inCombo = false;
        size += 1;
		flipped = false;
        size += 1;
		
		int i = 0;
        if(slotsB != null) 
		{
            // New slot arrays are made on every reset, so a reference taken earlier keeps pointing
            // at the old arrays.
            slotsA = null;
            slotsB = null;
		}
			
		inningsIndex = 0;
        size += 4;
        slotsA = new int[Constants.slotCount >> 1];
		slotsB = new int[Constants.slotCount >> 1];
			
		for(i = 0; i < (Constants.slotCount >> 1); i++)
		{
			slotsA[i] = -1;
            size += 4;
			slotsB[i] = -1;
            size += 4;
		}
			
		if(inningsDone != null) 
            inningsDone = null;
		
		// Java fills a new boolean array with false, and the loop below does the same while
		// counting one byte per entry.
		inningsDone = new boolean[Constants.slotCount];
			
		for(i = 0; i < Constants.slotCount; i++)
		{
			inningsDone[i] = false;
            size += 1;
		}

	}

	
	public final void save(Ball ball, TurnState turnState)
	{
		// reset runs first, so every field is replaced even if the source leaves some default.
		reset();
		scorecard.reset();
		scorecard.release();
		// The arrays are sized from the source ball's counts. Each entry gets a new object of its
		// own instead of sharing the ball's entries.
		scorecard.batters = new MoveState[ball.itemCount];
		scorecard.bowlers = new BowlerFigures[ball.linkCount];
		scorecard.bowlerOrder = new int[ball.linkCount];
		for(int i = ball.itemCount - 1; i >= 0; i--)
		{
			scorecard.batters[i] = new MoveState();
			scorecard.batters[i].copyFrom(ball.batters[i]);
		}
		for(int i = ball.linkCount - 1; i >= 0; i--)
		{
			scorecard.bowlers[i] = new BowlerFigures();
			scorecard.bowlers[i].copyFrom(ball.bowlers[i]);
			scorecard.bowlerOrder[i] = ball.bowlerOrder[i];
		}
		scorecard.total = ball.total;
		scorecard.wickets = ball.wickets;
		scorecard.balls = ball.balls;
		scorecard.extras = ball.extras;
		scorecard.wides = ball.wides;
		scorecard.noBalls = ball.noBalls;
		scorecard.itemCount = ball.itemCount;
		scorecard.linkCount = ball.linkCount;
		scorecard.strikerIndex = ball.strikerIndex;
		scorecard.nonStrikerIndex = ball.nonStrikerIndex;
		scorecard.currentBowler = ball.currentBowler;
		scorecard.value9 = ball.value9;
		scorecard.previousRuns = ball.previousRuns;
		scorecard.byteSize = ball.byteSize;
        for(int i = 15; i >= 0; i--)
        {
            battingOrder[i] = GameHost.battingOrder[i];
        }
        playerTeam = GameHost.playerTeam;
        opponentTeam = GameHost.opponentTeam;
        overs = GameHost.overs;
        teamA = GameHost.teamA;
        teamB = GameHost.teamB;
        oversLeft = GameHost.oversLeft;
        challengeTarget = GameHost.challengeTarget;
        overLimit = GameHost.overLimit;
        oversPlayed = GameHost.oversPlayed;
        leftTeam = GameHost.leftTeam;
        leftIndex = GameHost.leftIndex;
        rightTeam = GameHost.rightTeam;
        rightIndex = GameHost.rightIndex;
        // turnState.overs is stored in rounds, not in overs.
        rounds = turnState.overs;
        ballsInOver = turnState.ballsInOver;
        outcome = turnState.outcome;
        limit = turnState.limit;
        leftLast = GameHost.leftLast;
        rightValue = GameHost.rightValue;
        rightLast = GameHost.rightLast;
        total = turnState.total;
        wickets = turnState.wickets;
        battingTeam = turnState.battingTeam;
        bowlingTeam = turnState.bowlingTeam;
        offset = turnState.offset;
        outBatsman = turnState.outBatsman;
        striker = turnState.striker;
        nonStriker = turnState.nonStriker;
        marker = turnState.marker;
        lastStrikes = turnState.lastStrikes;
        sinceReset = turnState.sinceReset;
        flagBits = turnState.flagBits;
        inningsIndex = turnState.inningsIndex;
        // turnState's slot arrays must be at least slotCount >> 1 long, and inningsDone at least
        // slotCount long.
        for(int i = 0; i < (Constants.slotCount >> 1); i++)
        {
            slotsA[i] = turnState.slotsA[i];
            slotsB[i] = turnState.slotsB[i];
        }
        for(int i = 0; i < Constants.slotCount; i++)
            inningsDone[i] = turnState.inningsDone[i];
        resultMask = turnState.resultMask;
        active = turnState.active;
        ready = turnState.ready;
        computed = turnState.computed;
        locked = turnState.locked;
        escaped = turnState.escaped;
        cleared = turnState.cleared;
        inCombo = turnState.inCombo;
        flipped = turnState.flipped;
	}
	
	public final void load(Ball ball, TurnState turnState)
	{
		// The live ball is emptied and rebuilt from the snapshot's counts. This object is never
		// reset here, so the same snapshot can be loaded again.
		ball.reset();
		ball.release();
		ball.batters = new MoveState[scorecard.itemCount];
		ball.bowlers = new BowlerFigures[scorecard.linkCount];
		ball.bowlerOrder = new int[scorecard.linkCount];
		for(int i = scorecard.itemCount - 1; i >= 0; i--)
		{
			ball.batters[i] = new MoveState();
			ball.batters[i].copyFrom(scorecard.batters[i]);
		}
		for(int i = scorecard.linkCount - 1; i >= 0; i--)
		{
			ball.bowlers[i] = new BowlerFigures();
			ball.bowlers[i].copyFrom(scorecard.bowlers[i]);
			ball.bowlerOrder[i] = scorecard.bowlerOrder[i];
		}
		ball.total = scorecard.total;
		ball.wickets = scorecard.wickets;
		ball.balls = scorecard.balls;
		ball.extras = scorecard.extras;
		ball.wides = scorecard.wides;
		ball.noBalls = scorecard.noBalls;
		ball.itemCount = scorecard.itemCount;
		ball.linkCount = scorecard.linkCount;
		ball.strikerIndex = scorecard.strikerIndex;
		ball.nonStrikerIndex = scorecard.nonStrikerIndex;
		ball.currentBowler = scorecard.currentBowler;
		ball.value9 = scorecard.value9;
		ball.previousRuns = scorecard.previousRuns;
		ball.byteSize = scorecard.byteSize;
        for(int i = 15; i >= 0; i--)
        {
            // GameHost statics are overwritten first, and then the TurnState fields below.
            GameHost.battingOrder[i] = battingOrder[i];
        }
        GameHost.playerTeam = playerTeam;
        GameHost.opponentTeam = opponentTeam;
        GameHost.overs = overs;
        GameHost.teamA = teamA;
        GameHost.teamB = teamB;
        GameHost.oversLeft = oversLeft;
        GameHost.challengeTarget = challengeTarget;
        GameHost.overLimit = overLimit;
        GameHost.oversPlayed = oversPlayed;
        GameHost.leftTeam = leftTeam;
        GameHost.leftIndex = leftIndex;
        GameHost.rightTeam = rightTeam;
        GameHost.rightIndex = rightIndex;
        GameHost.leftLast = leftLast;
        GameHost.rightValue = rightValue;
        GameHost.rightLast = rightLast;
        turnState.overs = rounds;
        turnState.ballsInOver = ballsInOver;
        turnState.outcome = outcome;
        turnState.limit = limit;
        turnState.total = total;
        turnState.wickets = wickets;
        turnState.battingTeam = battingTeam;
        turnState.bowlingTeam = bowlingTeam;
        turnState.offset = offset;
        turnState.outBatsman = outBatsman;
        turnState.striker = striker;
        turnState.nonStriker = nonStriker;
        turnState.marker = marker;
        turnState.lastStrikes = lastStrikes;
        turnState.sinceReset = sinceReset;
        turnState.flagBits = flagBits;
        turnState.inningsIndex = inningsIndex;
        // The turn state's own arrays are written in place, so they must already be at least as
        // long as these.
        for(int i = 0; i < (Constants.slotCount >> 1); i++)
        {
            turnState.slotsA[i] = slotsA[i];
            turnState.slotsB[i] = slotsB[i];
        }
        for(int i = 0; i < Constants.slotCount; i++)
            turnState.inningsDone[i] = inningsDone[i];
        turnState.resultMask = resultMask;
        turnState.active = active;
        turnState.ready = ready;
        turnState.computed = computed;
        turnState.locked = locked;
        turnState.escaped = escaped;
        turnState.cleared = cleared;
        turnState.inCombo = inCombo;
        turnState.flipped = flipped;
	}
}
