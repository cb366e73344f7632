/*
 * A mutable x/y pair that starts at zero.
 */
package unnamed;

public final class Offset
{
	public int x = 0,
				y = 0;
	
	public Offset()
	{
		x = 0;
		y = 0;
	}
}
