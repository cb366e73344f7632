package unnamed;

public final class ChunkGrid
{
	private Rect[] startRects = null;
	private Rect[] endRects = null;
	
	public int size = 0;
	
	public ChunkGrid()
	{
	}
	
	public final Rect getStart(int arg, Point p)
	{
		if((arg < 0) || (arg >= size))
			return null;
		
		Rect rect = new Rect();
		rect.copyFrom(startRects[arg]);
		rect.x += p.x;
		rect.y += p.y;
		 
		return rect;
	}
	
	public final Rect getEnd(int arg, Point p)
	{
		if((arg < 0) || (arg >= size))
			return null;
		
		Rect rect = new Rect();
		rect.copyFrom(endRects[arg]);
		rect.x += p.x;
		rect.y += p.y;
		 
		return rect;
	}
	
	public final void resize(int arg)
	{
        if(arg <= 0)
			return;
        ChunkGrid me = this;
		
		if(startRects != null)
		{
			for(int i = me.size - 1; i >= 0; i--)
			{
                if(me.startRects[i] != null)
                    me.startRects[i] = null;
			}
			me.startRects = null;
		}

        if(me.endRects != null)
		{
			for(int i = me.size - 1; i >= 0; i--)
			{
                if(me.endRects[i] != null)
                    me.endRects[i] = null;
			}
			me.endRects = null;
		}
		
		me.size = 0;
        size = arg;
		startRects = new Rect[size];
		endRects = new Rect[size];
			
		for(int i = size - 1; i >= 0; i--)
		{
			startRects[i] = new Rect();
			startRects[i].clear();
			endRects[i] = new Rect();
			endRects[i].clear();
		}
	}
	
	public final void setCell(int arg0, Rect start, Rect end)
	{
		if((arg0 < 0) || (arg0 >= size))
            return;
        startRects[arg0].copyFrom(start);
        endRects[arg0].copyFrom(end);
	}
}
