package unnamed;

public abstract class BaseScreen
{
	public Options options;
		
	public static TimedSequencer sink;

    public static Object sharedState;

	int counter = 0;
	
	private Region[] regions;
	public int regionCount;
	
	public BaseScreen()
	{
		options = new Options();
	}
	
	public void dispose()
	{
	}
	
	protected void onPointerPressed(int x, int y)
	{
	}
	
	protected void onPointerReleased(int x, int y)
	{
	}
	
	protected void onFocusChanged(boolean focused)
	{
	}
	
	protected void onVisibilityChanged(boolean visible)
	{
	}
	
	protected void onShow() 
	{
	}
	
	protected void onHide()
	{
	}

	public static  void setPending(int index)
	{
		if(sink != null)
		{
			sink.pendingIndex = index;
			sink.restartOnEnd = true;
		}
	}

    public final void addRegion(int x, int y, int width, int height, int id)
	{
		if(regions == null)
		{
			regionCount = 0;
			regions = new Region[options.level];
		}
		
		regions[regionCount] = new Region(x, y, width, height, id);
		regionCount++;
	}
	
	public final void setRegion(int index, int x, int y, int width, int height, int id)
	{
		if(regions == null)
		{
			index = 0;
			regions = new Region[options.level];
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
