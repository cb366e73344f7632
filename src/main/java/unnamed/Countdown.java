package unnamed;

/** A time span that runs down with the frames (ms). */
public final class Countdown
{
	private int left;

	public final void start(int millis)
	{
		left = millis;
	}

	public final void update(int elapsed)
	{
		if (left > 0)
			left -= elapsed;
	}

	public final boolean isExpired()
	{
		return left <= 0;
	}
}
