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
	
	/** Same as add. */
	public final void transform(Point point)
	{
		add(point);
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
	
	/** Same as add. */
	public final void translate(Point point)
	{
		add(point);
	}

	public final void translate(int dx, int dy)
	{
		x += dx;
		y += dy;
	}

	/** Same as set. */
	public final void setLocation(int x, int y)
	{
		set(x, y);
	}
	
	/** Same as copyFrom. */
	public final void set(Point point)
	{
		copyFrom(point);
	}
	
	/** Same as subtract. */
	public final void alignWith(Point point)
	{
		subtract(point);
	}
	
	/** Same as add. */
	public final void moveBy(Point point)
	{
		add(point);
	}
}
