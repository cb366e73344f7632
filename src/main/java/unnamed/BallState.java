package unnamed;

public final class BallState
{
	// target.x: pitch point x, target.y: bounce elevation; pace: speed (Q12)
	public Point target = new Point();
	public int pace;
}
