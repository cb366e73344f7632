/*
 * Mutable integer rectangle of position and size, changed in place by set, copyFrom and clear.
 */
package unnamed;

public final class Rect
{
	public int x;
	
	public int y;
	
	public int width;
	
	public int height;
	
	public Rect()
	{
	}
	
	public final void set(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Copies field by field, so the two rectangles stay independent.
	 */
	public final void copyFrom(Rect rect)
	{
		x = rect.x;
		y = rect.y;
		width = rect.width;
		height = rect.height;
	}
	
	public final void clear()
	{
		x = 0;
		y = 0;
		width = 0;
		height = 0;
	}

}
