package unnamed;

public final class Tracker
{
	public Point aim,
					offset,
					delta,
					origin;
	
	Sequencer grid;
	// the stumps (grid, started at aim) under the screen's names; anchor: the offset the view was set up at
	public Sequencer stumps;
	public Point stumpsPos, anchor;
	
	public Tracker()
	{
		aim = new Point();
		offset = new Point();
		delta = new Point();
		origin = new Point();
		grid = new Sequencer();
		stumps = grid;
		stumpsPos = aim;
		anchor = new Point();
		
		reset();
	}
	
	public final void reset() 
	{
		aim.set(0, -45);
		offset.reset();
		delta.reset();
		
		if(grid.isReady())
		{
			grid.start(0, 0, aim.x, aim.y);
			
			Rect seg = grid.getDiff(0, grid.getLastIndex(0), 0);
			origin.set(seg.x, seg.y);
		}
	}
	
	public final void update(long stretch)
	{
		delta.reset();
		
		if(grid.advance(stretch, 0))
		{
			Rect rect = grid.getDiff(0, grid.getIndex(0), grid.getFirstIndex());
			delta.set(rect.x, rect.y);
			
			offset.x += rect.x;
			offset.y += rect.y;
		}
	}
	
	public final void stop()
	{
		grid.resetIndex(0);
	}
}
