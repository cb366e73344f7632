package unnamed;

public final class Options
{
	public long delayMs;

	public boolean muted,
		sound,
		vibrate,
		debug;
	
	public boolean autoSave;
	public int level;
	
	public Options()
	{
		delayMs = 10;
		
		muted = false;
		sound = true;
		vibrate = true;
		debug = false;
		level = 0;
		autoSave = true;
	}
}
