package unnamed;

public final class Options
{
	public long interval;

	public boolean loop,
		pauseOnSwitch,
		restartOnRelease,
		disposeOnLeave;
	
	public boolean clearKeys;
	public boolean extraFlag;
	public int buttonCount;
	/** Lets the match camera follow a touch anywhere (clampScroll, resetScroll); nothing switches it on. */
	public static boolean freeScroll;
	
	public Options()
	{
		interval = 10;
		
		loop = false;
		pauseOnSwitch = true;
		restartOnRelease = true;
		disposeOnLeave = false;
		buttonCount = 0;
		clearKeys = true;
	}
}
