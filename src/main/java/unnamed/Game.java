package unnamed;

/**
 * The match data: the scorecard of the current innings, the two sides, the difficulty and the awards.
 */
public final class Game
{
	public Ball scorecard;
	public int battingTeam, bowlingTeam;
	public int difficulty;
	public int focusIndex;
	public int selectedIndex;
	public int matchAwardPlayer, matchAwardTeam;
	public int seriesAwardPlayer, seriesAwardTeam;
	public boolean needsRefresh;

	public Game()
	{
		scorecard = new Ball();
		difficulty = 1;
		init();
	}

	/** A fresh scorecard: 11 batters, up to 9 bowlers. */
	public final void init()
	{
		scorecard.allocate(11, 9);
		scorecard.reset();
		focusIndex = 0;
		selectedIndex = -1;
		matchAwardPlayer = -1;
		matchAwardTeam = -1;
		seriesAwardPlayer = -1;
		seriesAwardTeam = -1;
		needsRefresh = true;
	}

	public final void setTeams(int batting, int bowling)
	{
		battingTeam = batting;
		bowlingTeam = bowling;
		needsRefresh = true;
	}
}
