package unnamed;

public final class MatchState
{
	/**
	 * Starts the challenge (the one chosen, the one failed, or the next after a pass): a new scorecard and innings, set up from the
	 * challenge's scenario as the match screen does when it loads one; state 17 then starts the engine on it.
	 */
	public static void reset()
	{
		GameScreen.engine.resetMatch();
		MatchScreen.randomizeSetup();
		GameHost.scoreboard.buildScreen();
	}
}
