/*
 * Five slots of frames, points, ids and slot numbers, all created once in the constructor. reset
 * empties the set without reallocating: count becomes 0, head and tail become -1, and every id and
 * slot becomes -1.
 */
package unnamed;

public final class SpriteSet
{
	public Frame[] frames;

    public Point[] points;
	
	public int[] ids;

    public int[] slots = new int[5];
	
	public int count,
					head,
					tail;
	
	public SpriteSet()
	{
		frames = new Frame[5];
		points = new Point[5];
		ids = new int[5];
		
		for(int i = 4; i >= 0; i--)
		{
			frames[i] = new Frame();
			points[i] = new Point();
		}
		reset();
	}
	
	public final void reset()
	{
		count = 0;
		head = -1;
		tail = -1;
		
		for(int i = 4; i >= 0; i--)
		{
			frames[i].reset();
			points[i].reset();
			
			ids[i] = -1;
			
			slots[i] = -1;
		}
	}
}
