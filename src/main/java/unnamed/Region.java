/*
 * A rectangle with an id, an enabled flag that starts as true, and an attached content object.
 */
package unnamed;

public final class Region
{
	public Rect bounds;
	
	public int id;
	
	public boolean enabled;
	
	public Object content;
	
	public Region(int x, int y, int width, int height, int id)
	{
		bounds = new Rect();
		bounds.set(x, y, width, height);
		this.id = id;
		enabled = true;
	}
}
