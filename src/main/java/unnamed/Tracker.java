package unnamed;

public final class Tracker
{
	public Point aim,
					offset,
					delta,
					origin;
	
	BallGrid grid;
	
	public Tracker()
	{
		aim = new Point();
		offset = new Point();
		delta = new Point();
		origin = new Point();
		grid = new BallGrid();
		
		reset();
	}
	
	public final void reset() 
	{
		aim.set(0, -45);
		offset.reset();
		delta.reset();
		
		if(grid.isLoaded())
		{
			grid.place(0, 0, aim.x, aim.y);
			
			Rect seg = grid.getOffset(0, grid.getLastFrame(0), 0);
			origin.set(seg.x, seg.y);
		}
	}
	
	public final void update(long stretch)
	{
		delta.reset();
		
		if(grid.update(stretch, 0))
		{
			Rect rect = grid.getOffset(0, grid.getFrame(0), grid.getStep());
			delta.set(rect.x, rect.y);
			
			offset.x += rect.x;
			offset.y += rect.y;
		}
	}
	
	public final void stop()
	{
		grid.stop(0);
	}
}
