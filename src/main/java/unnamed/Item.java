/*
 * Holds an x/y position, a segment number, a flip flag and an image byte.
 */
package unnamed;

public final class Item
{
	int x;

	int y,
	    segment;
	
	boolean flipped;
	
	byte image;
}
