package unnamed;

/**
 * The play area as one touch region: a tap that hits no button (CricketCanvas.handlePointer) is a tap on the pad. The
 * frame loop (InputQueue) asks it whether the player tapped to retry a shot or to go on after a catch.
 */
final class TouchPad
{
	/** A tap on no button since the last update. */
	static boolean touched;
	private boolean tapped;
	private int wait;

	/** A new state of the prompt that asks for the tap; taps are not taken for the next frames updates. */
	final void setState(int state, int frames)
	{
		wait = frames;
		tapped = touched = false;
	}

	final void update(int elapsed)
	{
		if (wait > 0)
		{
			wait--;
			touched = false;
			return;
		}
		tapped = touched;
		touched = false;
	}

	final boolean isTapped()
	{
		return tapped;
	}
}
