package unnamed;

public final class Tracker
{
	public Point aim,
					offset,
					delta,
					origin;
	
	Sequencer grid;
	// anchor: the offset the view was set up at
	public Point anchor;
	// the pitch sprite's first frame at aim: its rectangle, centre and size; length: release to crease (Q12, set by the engine)
	public Rect bounds, view;
	public Point center, extent;
	public int length;
	
	public Tracker()
	{
		aim = new Point();
		offset = new Point();
		delta = new Point();
		origin = new Point();
		grid = new Sequencer();
		anchor = new Point();
		bounds = new Rect();
		view = new Rect();
		center = new Point();
		extent = new Point();
		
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
			
			Rect seg = grid.getDiff(0, grid.getLastFrame(0), 0);
			origin.set(seg.x, seg.y);
			Rect first = grid.getFrameRect(0, 0);
			bounds.set(aim.x + first.x, aim.y + first.y, first.width, first.height);
			center.set(bounds.x + (bounds.width >> 1), bounds.y + (bounds.height >> 1));
			extent.set(first.width, first.height);
		}
	}
	
	public final void update(long stretch)
	{
		delta.reset();
		
		if(grid.advance(stretch, 0))
		{
			Rect rect = grid.getDiff(0, grid.getFrame(0), grid.getPreviousFrame());
			delta.set(rect.x, rect.y);
			
			offset.x += rect.x;
			offset.y += rect.y;
		}
	}
	
	/** Draws the pitch sprite (the renderer's frame). */
	public final void update()
	{
		grid.render(0);
	}
	
	public final void stop()
	{
		grid.resetFrame(0);
	}
}
