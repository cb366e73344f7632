/*
 * Integer helpers for absolute value and square root.
 */
package unnamed;

public final class MathUtil
{
	public static int abs(int value)
	{
		return Math.abs(value);
	}

	public static int sqrt(int value)
	{
		// Floor square root by the binary digit method, for example 10 gives 3; zero and negative
		// input give 0.
		if (value <= 0)
			return 0;
		int root = 0;
		int bit = 1 << 30;
		while (bit > value)
			bit >>= 2;
		while (bit != 0)
		{
			if (value >= root + bit)
			{
				value -= root + bit;
				root = (root >> 1) + bit;
			}
			else
				root >>= 1;
			bit >>= 2;
		}
		return root;
	}
}
