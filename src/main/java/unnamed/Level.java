package unnamed;

public final class Level
{
	// the current powerplay 1-3; 4 = none
	public static int current = 4;
}
