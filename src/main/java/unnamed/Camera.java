package unnamed;

/**
 * The batting view's camera: it follows the delivered ball down the pitch. The engine moves it each frame the ball is
 * live; the frame loop compares its distance (Q12, in the units the pace runs a second) with the pitch length for the swing hint.
 */
public final class Camera
{
	private BallState ball;
	private int distance;

	/** A new delivery: the ball to follow, nothing travelled yet. */
	public final void follow(BallState ball)
	{
		this.ball = ball;
		distance = 0;
	}

	/** The pace of the followed ball (Q12). */
	public final int getPace()
	{
		return ball.pace;
	}

	/** How far the ball has come from the release (Q12, pace units). */
	public final int getDistance()
	{
		return distance;
	}

	final void moveTo(int travelled)
	{
		distance = travelled;
	}
}
