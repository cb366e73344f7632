package unnamed;

public final class Cell
{
	int row;

	int col,
	    value;
	
	boolean filled;
	
	byte kind;
}
