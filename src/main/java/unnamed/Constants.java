package unnamed;

public final class Constants
{
	// innings in the match: 2, or 4 in a Test
	public static int slotCount = 2;
}
