package unnamed;

public abstract class BaseScreen
{
	public Options timing;
		
	public static TimedSequencer clock;

    public static Object host;

	int counter = 0;
	
	private Region[] regions;
	public int regionCount;
	
	int keyMask;
	
	public BaseScreen()
	{
		timing = new Options();
	}
	
	public void dispose()
	{
	}
	
	protected void keyPressed(int id, int index)
	{
	}
	
	protected void keyReleased(int id, int index)
	{
	}
	
	protected void pause(boolean keep)
	{
	}
	
	protected void resume(boolean keep)
	{
	}
	
	protected void restart()
	{
	}
	
	protected void onTimer()
	{
	}

	public static void switchScreen(int index)
	{
		if(clock != null)
		{
			clock.pendingIndex = index;
			clock.restartOnEnd = true;
		}
	}

    public final void addRegion(int x, int y, int width, int height, int id)
	{
		if(regions == null)
		{
			regionCount = 0;
			regions = new Region[timing.buttonCount];
		}
		
		regions[regionCount] = new Region(x, y, width, height, id);
		regionCount++;
	}
	
	public final void setRegion(int index, int x, int y, int width, int height, int id)
	{
		if(regions == null)
		{
			index = 0;
			regions = new Region[timing.buttonCount];
		}

        regions[index] = new Region(x, y, width, height, id);
	}
	
	public final void clearRegions()
	{
		if(regions != null)
		{
			for(int i = 0; i < regions.length; i++)
			{
				if(regions[i] != null)
				{
					regions[i].content = null;
					regions[i] = null;
				}
			}
			
			regions = null;
		}
		
		regionCount = 0;
	}
	
	public final Region getRegion(int index)
	{
		if(index < regionCount)
			return regions[index];
		return null;
	}
}
