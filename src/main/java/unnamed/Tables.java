package unnamed;

public final class Tables
{
	// AI skill (1-10) per difficulty: timing, shot choice, fielding
	public static final int[][] skills = {
		{ 4, 5, 6 },
		{ 6, 7, 8 },
		{ 8, 9, 10 } };
}
