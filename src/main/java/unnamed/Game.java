package unnamed;

/**
 * The match data: the scorecard of the current innings, the two sides, the difficulty and the awards.
 */
public final class Game
{
	public Ball scorecard;
	public int difficulty;
	public int selectedIndex;
	public int matchAwardPlayer, matchAwardTeam;
	public int seriesAwardPlayer, seriesAwardTeam;
	public boolean needsRefresh;
	/** The striker of the last ball recorded (-1 none yet). */
	public int strikerIndex;
	// the leaders of the match (runs by the batting side, wickets by the bowling side): team, player, runs, wickets
	public int leftTeam, leftIndex, leftValue, leftLast;
	public int rightTeam, rightIndex, rightValue, rightLast;
	// the player of the match as last set by the screen
	public int activeTeam, activeIndex;
	// batsmen and bowler before and after the change the screen shows (-1 none)
	public int previousBatsman, previousBowler, previousStriker, previousNonStriker;
	public int nextBatsman, nextBowler, nextStriker, nextNonStriker;
	public boolean pending;
	// the settings of a resumed match
	public int overs, wickets, pitchType, weather, venue, umpire, ballType;

	public Game()
	{
		scorecard = new Ball();
		difficulty = 1;
		// the screen clears the leaders itself when a match ends
		leftTeam = leftIndex = leftValue = leftLast = -1;
		rightTeam = rightIndex = rightValue = rightLast = -1;
		activeTeam = activeIndex = -1;
		init();
	}

	/** A fresh innings card: 11 batters in order, 9 bowlers from the tail up; the first two batters in, the first bowler on. */
	public final void init()
	{
		scorecard.allocate(11, 9);
		scorecard.reset();
		for (int i = 0; i < scorecard.itemCount; i++)
			scorecard.batters[i].playerId = i;
		for (int i = 0; i < scorecard.linkCount; i++)
		{
			scorecard.bowlers[i].playerId = scorecard.itemCount - 1 - i;
			scorecard.bowlerOrder[i] = i;
		}
		scorecard.nonStrikerIndex = 1;
		selectedIndex = -1;
		matchAwardPlayer = -1;
		matchAwardTeam = -1;
		seriesAwardPlayer = -1;
		seriesAwardTeam = -1;
		strikerIndex = -1;
	}

	/**
	 * The strike (TurnState's striker/nonStriker: which of the two batsmen in faces; marker keeps the end of strikerIndex, as in
	 * CricketGame.prepareBatsmen) and the bowler picked for the over (-1 none) onto the card.
	 */
	public final void place(int striker, int nonStriker, int bowler)
	{
		TurnState turn = GameScreen.engine.innings;
		if (striker != turn.marker && striker != nonStriker)
		{
			int first = scorecard.strikerIndex;
			scorecard.strikerIndex = scorecard.nonStrikerIndex;
			scorecard.nonStrikerIndex = first;
			turn.marker = striker;
		}
		if (bowler >= 0)
			scorecard.currentBowler = bowler;
	}

	/** The last shot's end and direction: the card keeps none. */
	public final void recordPosition(int x, int y, int angle)
	{
	}

	/** The card's totals as the innings stands: runs, wickets, and balls from overs and balls of the over. */
	public final void setup(int runs, int wickets, int overs, int balls)
	{
		scorecard.total = runs;
		setup(wickets, overs, balls);
	}

	/** The card's wickets, and balls from overs and balls of the over. */
	public final void setup(int wickets, int overs, int balls)
	{
		scorecard.wickets = wickets;
		scorecard.balls = overs * GameScreen.engine.innings.ballsPerOver + balls;
	}

	/** The batting and bowling sides: the card keeps neither. */
	public final void setTeams(int batting, int bowling)
	{
	}

	/**
	 * The simulation's ball: runs is TurnState's outcome, which already holds the one run of a no-ball or wide, so the striker is
	 * given the rest; the card keeps no shot position (TurnState's shotX, shotY, shotAngle).
	 */
	public final void recordBall(int runs, int shotX, int shotY, int shotAngle)
	{
		TurnState turn = GameScreen.engine.innings;
		recordBall(turn.hasFlag(0x80) || turn.hasFlag(0x40) ? runs - 1 : runs);
	}

	/**
	 * The ball TurnState has just recorded, on the card: striker (strikerIndex) and bowler (currentBowler) figures, totals, the next batsman
	 * after a wicket.
	 */
	public final void recordBall(int runs)
	{
		TurnState turn = GameScreen.engine.innings;
		Ball card = scorecard;
		strikerIndex = card.strikerIndex;
		MoveState striker = card.batters[card.strikerIndex];
		BowlerFigures bowler = card.bowlers[card.currentBowler];
		boolean wide = turn.hasFlag(0x80);
		boolean noBall = turn.hasFlag(0x40);
		int extras = wide || noBall ? 1 : 0;
		striker.previousRuns = striker.runs;
		card.previousRuns = card.total;
		striker.runs += runs;
		if (!wide)
			striker.balls++;
		if (turn.hasFlag(0x100))
		{
			striker.fours++;
			bowler.fours++;
		}
		if (turn.hasFlag(0x200))
		{
			striker.sixes++;
			bowler.sixes++;
		}
		if (!wide && !noBall)
		{
			bowler.balls++;
			card.balls++;
		}
		bowler.runs += runs + extras;
		card.total += runs + extras;
		card.extras += extras;
		if (wide)
			card.wides++;
		if (noBall)
			card.noBalls++;
		if (turn.hasWicket())
		{
			int how = 1;
			while (how < 6 && !turn.hasFlag(1 << how))
				how++;
			int out = turn.getOutBatsman() == turn.striker ? card.strikerIndex : card.nonStrikerIndex;
			card.batters[out].status = 142 + how;
			if (how != 3)
				bowler.wickets++;
			card.wickets++;
			int next = Math.max(card.strikerIndex, card.nonStrikerIndex) + 1;
			if (next < card.itemCount)
			{
				if (out == card.strikerIndex)
					card.strikerIndex = next;
				else
					card.nonStrikerIndex = next;
			}
		}
		if (turn.hasFlag(0x400))
		{
			bowler.overs++;
			if (turn.hasFlag(0x2000))
				bowler.maidens++;
		}
		// the delivery the shot map queued for this ball (TrailRenderer, colour -10 till now) takes its outcome's
		// colour (ScoreboardScreen's legend): WKT 7, WIDE 3, NO BALL 2, RUN 1, DOT 0
		int last = ScoreboardScreen.queuedEntries.size() - 1;
		if (last > 0 && ((Integer) ScoreboardScreen.queuedEntries.elementAt(last)).intValue() == -10)
			ScoreboardScreen.queuedEntries.setElementAt(new Integer(turn.hasWicket() ? 7 : wide ? 3 : noBall ? 2 : runs > 0 ? 1 : 0), last);
	}
}
