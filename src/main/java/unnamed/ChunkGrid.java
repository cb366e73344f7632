/*
 * Keeps two parallel arrays of rectangles, a start and an end per cell, sized together by resize.
 * setCell writes into existing cells. getStart and getEnd return a new Rect shifted by a point, so
 * callers can move the result without changing the stored cell.
 */
package unnamed;

public final class ChunkGrid
{
	private Rect[] startRects = null;
	private Rect[] endRects = null;
	
	public int size = 0;
	
	public ChunkGrid()
	{
	}
	
	public final Rect getStart(int index, Point p)
	{
		// An out-of-range index, including any index before the first resize, returns null.
		if((index < 0) || (index >= size))
			return null;
		
		Rect rect = new Rect();
		rect.copyFrom(startRects[index]);
		// For example, a stored start of (10, 20) with p = (5, -5) comes back as (15, 15).
		rect.x += p.x;
		rect.y += p.y;
		 
		return rect;
	}
	
	public final Rect getEnd(int index, Point p)
	{
		if((index < 0) || (index >= size))
			return null;
		
		Rect rect = new Rect();
		rect.copyFrom(endRects[index]);
		rect.x += p.x;
		rect.y += p.y;
		 
		return rect;
	}
	
	public final void resize(int newSize)
	{
        // Zero or a negative size is ignored and the old cells stay. Any other size discards every
        // earlier cell rather than keeping them.
        if(newSize <= 0)
			return;
		
		if(startRects != null)
		{
			for(int i = size - 1; i >= 0; i--)
			{
                if(startRects[i] != null)
                    startRects[i] = null;
			}
			startRects = null;
		}

        if(endRects != null)
		{
			for(int i = size - 1; i >= 0; i--)
			{
                if(endRects[i] != null)
                    endRects[i] = null;
			}
			endRects = null;
		}
		
		size = 0;
        size = newSize;
		startRects = new Rect[size];
		endRects = new Rect[size];
			
		// Every cell gets its own Rect, so setCell can write into it without a null check.
		for(int i = size - 1; i >= 0; i--)
		{
			startRects[i] = new Rect();
			startRects[i].clear();
			endRects[i] = new Rect();
			endRects[i].clear();
		}
	}
	
	public final void setCell(int index, Rect start, Rect end)
	{
		// Before resize, size is 0, so every index is rejected here.
		if((index < 0) || (index >= size))
            return;
        startRects[index].copyFrom(start);
        endRects[index].copyFrom(end);
	}
}
