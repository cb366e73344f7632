package unnamed;

public final class Point
{
	public int x;
	
	public int y;
	/** The match screen's scroller: the flight it follows and the screen y it runs to (tutorial's last stage). */
	public TrajectorySim content;
	public int limit;
	
	public final void reset()
	{
		this.x = 0;
		this.y = 0;
	}
	
	public Point()
	{
		this.reset();
	}
	
	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public final void set(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public final void copyFrom(Point point)
	{
		x = point.x;
		y = point.y;
	}
	
	public final void add(Point point)
	{
		x += point.x;
		y += point.y;
	}
	
	public final void subtract(Point point)
	{
		x -= point.x;
		y -= point.y;
	}
	
	public final void translate(int dx, int dy)
	{
		x += dx;
		y += dy;
	}

}
