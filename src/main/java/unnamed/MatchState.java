package unnamed;

public final class MatchState
{
	/** Restarts the challenge: a new scorecard and the match from its first ball. */
	public static void reset()
	{
		GameScreen.game2.start();
	}
}
