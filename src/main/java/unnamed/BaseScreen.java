/*
 * Base class for screens: it holds the screen's Options and a list of touch regions, and declares
 * empty hooks that subclasses override for keys, pause, resume, restart and timer ticks. The
 * region array is created on first use with options.buttonCount slots. addButton fills it in
 * order, getRegion exposes only the filled prefix, and clearButtons drops it all. switchScreen
 * only records a request on the shared static sink.
 */
package unnamed;

public abstract class BaseScreen
{
	public Options options;
		
	public static TimedSequencer sink;

    public static Object host;

	int counter = 0;
	
	private Region[] regions;
	public int buttonIndex;
	
	int keyMask;
	
	public BaseScreen()
	{
		options = new Options();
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
		// With no sink set, the request is dropped.
		if(sink != null)
		{
			sink.pendingIndex = index;
			sink.restartOnEnd = true;
		}
	}

    /**
     * options.buttonCount must be set before the first call, because it fixes the array length.
     * Adding more than that many buttons between clears throws ArrayIndexOutOfBoundsException.
     */
    public final void addButton(int x, int y, int width, int height, int id)
	{
		if(regions == null)
		{
			buttonIndex = 0;
			regions = new Region[options.buttonCount];
		}
		
		regions[buttonIndex] = new Region(x, y, width, height, id);
		buttonIndex++;
	}
	
	public final void setButton(int index, int x, int y, int width, int height, int id)
	{
		if(regions == null)
		{
			index = 0;
			regions = new Region[options.buttonCount];
		}

        // buttonIndex is not advanced here, so getRegion returns this region only if index is
        // below the count reached by addButton.
        regions[index] = new Region(x, y, width, height, id);
	}
	
	public final void clearButtons()
	{
		if(regions != null)
		{
			for(int i = 0; i < regions.length; i++)
			{
				if(regions[i] != null)
				{
					// Each region's content is cleared before the array is dropped, and the next
					// addButton allocates a fresh array.
					regions[i].content = null;
					regions[i] = null;
				}
			}
			
			regions = null;
		}
		
		buttonIndex = 0;
	}
	
	public final Region getRegion(int index)
	{
		// Any index at or past the number added returns null.
		if(index < buttonIndex)
			return regions[index];
		return null;
	}
}
