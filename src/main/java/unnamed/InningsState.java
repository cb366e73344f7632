package unnamed;

public final class InningsState
{	
	public Ball ball;
	/** Same as ball. */
	public Ball scorecard;
	
	public int[] order;
	/** Same as order. */
	public int[] battingOrder;
	
	public int	kind,
				strike,
				lane,
				slot0,
				slot1,
				slot2,
				slot3,
				slot4,
				slot5,
				slot6,
				slot7,
				slot8,
				slot9,
				slot10,
				slot11,
				slot12,
				lineCount,
				primaryAlt,
				secondaryAlt,
				rounds,
				limit,
				offset,
				strikes,
				sinceReset,
				streak,
				total,
				nextKind,
				lastStrikes,
				marker,
				bowler,
				bowlerOvers,
				flagBits,
				index;
	
	public int[] spots,
					spotsAlt;
	
	public boolean[] marks;
	/** Same as spots, spotsAlt, marks. */
	public int[] overRuns, overWickets;
	public boolean[] ballFlags;
	
	public boolean	active,
					locked,
					escaped,
					cleared,
					inCombo,
					activeAlt,
					computed,
					ready;
	
	public byte resultMask;

    private int yBits = 9, xBits = 11;
    int size = 0;
	
	public InningsState()
	{
		order = null;
		order = new int[16];
		battingOrder = order;
		ball = null;
		ball = new Ball();
		scorecard = ball;
		
		reset();
	}
	
	final void reset()
	{
        size = 0;
		ball.allocate(xBits, yBits);
		size += ball.byteSize;

        for(int i = 15; i >= 0; i--)
        {
            order[i] = i;
            size += 4;
        }
		
		slot0 = -1;
        size += 4;
		slot1 = -1;
        size += 4;
		slot2 = -1;
        size += 4;
		slot3 = -1;
        size += 4;
		slot4 = -1;
        size += 4;
		slot5 = -1;
        size += 4;
		slot6 = -1;
        size += 4;
		slot7 = -1;
        size += 4;
		slot8 = -1;
        size += 4;
		slot9 = -1;
        size += 4;
		slot10 = -1;
        size += 4;
		slot11 = -1;
        size += 4;
		slot12 = -1;
        size += 4;
		
		rounds = 0;
        size += 4;
		strikes = 0;
        size += 4;
		streak = 0;
        size += 4;
		limit = 0;
        size += 4;
		bowler = 0;
        size += 4;
		bowlerOvers = 0;
        size += 4;
		strike = 0;
        size += 4;
		total = 0;
        size += 4;
		lineCount = 0;
        size += 4;
		kind = -1;
        size += 4;
		nextKind = -1;
        size += 4;
		offset = 0;
        size += 4;
		lane = 0;
        size += 4;
		primaryAlt = 0;
        size += 4;
		secondaryAlt = 0;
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
		activeAlt = false;
        size += 1;
		
		int i = 0;
        int x = size;
        if(spotsAlt != null) 
		{
            spots = null;
            spotsAlt = null;
		}
			
		index = 0;
        x += 4;
        spots = new int[Constants.slotCount >> 1];
		spotsAlt = new int[Constants.slotCount >> 1];
		overRuns = spots;
		overWickets = spotsAlt;
			
		for(i = 0; i < (Constants.slotCount >> 1); i++)
		{
			spots[i] = -1;
            x += 4;
			spotsAlt[i] = -1;
            x += 4;
		}
			
		if(marks != null) 
            marks = null;
		
		marks = new boolean[Constants.slotCount];
		ballFlags = marks;
			
		for(i = 0; i < Constants.slotCount; i++)
		{
			marks[i] = false;
            x += 1;
		}

        size = x;
	}

	
	public final void save(Ball ball, TurnState turnState)
	{
		reset();
		Ball target = this.ball;
		target.reset();
		target.release();
		target.items = new MoveState[ball.itemCount];
		target.links = new StateSnapshot2[ball.linkCount];
		target.linkValues = new int[ball.linkCount];
		target.batters = target.runs = target.items;
		target.bowlers = target.entries = target.batsmen = target.links;
		target.bowlerOrder = target.order = target.linkValues;
		for(int i = ball.itemCount - 1; i >= 0; i--)
		{
			target.items[i] = new MoveState();
			target.items[i].copyFrom(ball.items[i]);
		}
		for(int i = ball.linkCount - 1; i >= 0; i--)
		{
			target.links[i] = new StateSnapshot2();
			target.links[i].copyFrom(ball.links[i]);
			target.linkValues[i] = ball.linkValues[i];
		}
		target.value0 = ball.value0;
		target.value1 = ball.value1;
		target.value2 = ball.value2;
		target.value3 = ball.value3;
		target.value4 = ball.value4;
		target.value5 = ball.value5;
		target.itemCount = ball.itemCount;
		target.linkCount = ball.linkCount;
		target.strikerIndex = ball.strikerIndex;
		target.nonStrikerIndex = ball.nonStrikerIndex;
		target.currentBowler = ball.currentBowler;
		target.value9 = ball.value9;
		target.previousRuns = ball.previousRuns;
		target.byteSize = ball.byteSize;
        for(int i = 15; i >= 0; i--)
        {
            order[i] = CricketGame2.order[i];
        }
        slot0 = CricketGame2.playerTeam;
        slot1 = CricketGame2.opponentTeam;
        slot2 = CricketGame2.overs;
        slot3 = CricketGame2.teamA;
        slot4 = CricketGame2.teamB;
        slot5 = CricketGame2.oversLeft;
        slot6 = CricketGame2.challengeTarget;
        slot7 = CricketGame2.overLimit;
        slot8 = CricketGame2.oversPlayed;
        slot9 = CricketGame2.boundsG;
        slot10 = CricketGame2.boundsH;
        slot11 = CricketGame2.boundsI;
        slot12 = CricketGame2.boundsJ;
        rounds = turnState.overs;
        strikes = turnState.strikes;
        streak = turnState.outcome;
        limit = turnState.limit;
        bowler = CricketGame2.boundsL;
        bowlerOvers = CricketGame2.boundsM;
        strike = CricketGame2.boundsN;
        total = turnState.total;
        lineCount = turnState.wickets;
        kind = turnState.kind;
        nextKind = turnState.nextKind;
        offset = turnState.offset;
        lane = turnState.lane;
        primaryAlt = turnState.primaryAlt;
        secondaryAlt = turnState.secondaryAlt;
        marker = turnState.marker;
        lastStrikes = turnState.lastStrikes;
        sinceReset = turnState.sinceReset;
        flagBits = turnState.flagBits;
        index = turnState.index;
        for(int i = 0; i < (Constants.slotCount >> 1); i++)
        {
            spots[i] = turnState.spots[i];
            spotsAlt[i] = turnState.spotsAlt[i];
        }
        for(int i = 0; i < Constants.slotCount; i++)
            marks[i] = turnState.marks[i];
        resultMask = turnState.resultMask;
        active = turnState.active;
        ready = turnState.ready;
        computed = turnState.computed;
        locked = turnState.locked;
        escaped = turnState.escaped;
        cleared = turnState.cleared;
        inCombo = turnState.inCombo;
        activeAlt = turnState.flipped;
	}
	
	/** Same as load. */
	public final void store(Ball ball, TurnState turnState) { load(ball, turnState); }

	public final void load(Ball ball, TurnState turnState)
	{
		Ball source = this.ball;
		ball.reset();
		ball.release();
		ball.items = new MoveState[source.itemCount];
		ball.links = new StateSnapshot2[source.linkCount];
		ball.linkValues = new int[source.linkCount];
		ball.batters = ball.runs = ball.items;
		ball.bowlers = ball.entries = ball.batsmen = ball.links;
		ball.bowlerOrder = ball.order = ball.linkValues;
		for(int i = source.itemCount - 1; i >= 0; i--)
		{
			ball.items[i] = new MoveState();
			ball.items[i].copyFrom(source.items[i]);
		}
		for(int i = source.linkCount - 1; i >= 0; i--)
		{
			ball.links[i] = new StateSnapshot2();
			ball.links[i].copyFrom(source.links[i]);
			ball.linkValues[i] = source.linkValues[i];
		}
		ball.value0 = source.value0;
		ball.value1 = source.value1;
		ball.value2 = source.value2;
		ball.value3 = source.value3;
		ball.value4 = source.value4;
		ball.value5 = source.value5;
		ball.itemCount = source.itemCount;
		ball.linkCount = source.linkCount;
		ball.strikerIndex = source.strikerIndex;
		ball.nonStrikerIndex = source.nonStrikerIndex;
		ball.currentBowler = source.currentBowler;
		ball.value9 = source.value9;
		ball.previousRuns = source.previousRuns;
		ball.byteSize = source.byteSize;
        for(int i = 15; i >= 0; i--)
        {
            CricketGame2.order[i] = order[i];
        }
        CricketGame2.playerTeam = slot0;
        CricketGame2.opponentTeam = slot1;
        CricketGame2.overs = slot2;
        CricketGame2.teamA = slot3;
        CricketGame2.teamB = slot4;
        CricketGame2.oversLeft = slot5;
        CricketGame2.challengeTarget = slot6;
        CricketGame2.overLimit = slot7;
        CricketGame2.oversPlayed = slot8;
        CricketGame2.boundsG = slot9;
        CricketGame2.boundsH = slot10;
        CricketGame2.boundsI = slot11;
        CricketGame2.boundsJ = slot12;
        CricketGame2.boundsL = bowler;
        CricketGame2.boundsM = bowlerOvers;
        CricketGame2.boundsN = strike;
        turnState.overs = rounds;
        turnState.strikes = strikes;
        turnState.outcome = streak;
        turnState.limit = limit;
        turnState.total = total;
        turnState.wickets = lineCount;
        turnState.kind = kind;
        turnState.nextKind = nextKind;
        turnState.offset = offset;
        turnState.lane = lane;
        turnState.primaryAlt = primaryAlt;
        turnState.secondaryAlt = secondaryAlt;
        turnState.marker = marker;
        turnState.lastStrikes = lastStrikes;
        turnState.sinceReset = sinceReset;
        turnState.flagBits = flagBits;
        turnState.index = index;
        for(int i = 0; i < (Constants.slotCount >> 1); i++)
        {
            turnState.spots[i] = spots[i];
            turnState.spotsAlt[i] = spotsAlt[i];
        }
        for(int i = 0; i < Constants.slotCount; i++)
            turnState.marks[i] = marks[i];
        turnState.resultMask = resultMask;
        turnState.active = active;
        turnState.ready = ready;
        turnState.computed = computed;
        turnState.locked = locked;
        turnState.escaped = escaped;
        turnState.cleared = cleared;
        turnState.inCombo = inCombo;
        turnState.flipped = activeAlt;
	}
}
