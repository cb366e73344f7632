/*
 * Integer fixed-point arithmetic with 12 fractional bits, so 4096 stands for 1.0. It covers
 * conversion, string parsing, rounding multiply and divide, a Newton square root, a polynomial
 * sine/cosine pair on angles in degrees, and an arctangent built from the square root. Results are
 * rounded by adding HALF before each right shift.
 */
package unnamed;

public abstract class FixedMath
{
    private static int SHIFT = 12;
    private static int ONE = 1 << SHIFT;
    private static int HALF = ONE >> 1;
    private static int SCALE = 1;
    private static int DIGITS = 0;

    private static final int COEFF_A = 3754936 >> 4;
    private static final int COEFF_B = 205887 >> 4;

    static
    {
        // Number of decimal digits in ONE, and the matching power of ten.
        for (int num = ONE; num != 0; ) {
            num /= 10;
            FixedMath.DIGITS++;
            FixedMath.SCALE *= 10;
        }
    }

    public static int toFixed(int value)
    {
        return value << SHIFT;
    }

    public static int parseFixed(final String s)
    {
        int start = 0;
        if (s.charAt(0) == '-') {
            start = 1;
        }

        String digits = "-1";
        int end = -1;
        // Fraction digits are right-padded with zeros or cut to DIGITS characters, so "3.5" reads
        // "5000" and "3.14159" reads "1415"; without a point, the whole string after the sign is
        // the integer part.
        if ((end = s.indexOf('.')) >= 0) {
            digits = s.substring(end + 1, s.length());
            while (digits.length() < FixedMath.DIGITS) {
                digits = String.valueOf(digits) + "0";
            }
            if (digits.length() > FixedMath.DIGITS) {
                digits = digits.substring(0, FixedMath.DIGITS);
            }
        } else {
            end = s.length();
        }

        long integer = 0L;
        // An empty integer part, as in ".5" or "-.5", leaves integer at zero, because
        // Long.parseLong would throw on an empty string.
        if (start != end) {
            integer = Long.parseLong(s.substring(start, end));
        }
        long fraction = Long.parseLong(digits) + 1L;
        long value = (integer << FixedMath.SHIFT) + (fraction << FixedMath.SHIFT) / FixedMath.SCALE;
        if (start == 1) {
            value = -value;
        }
        return (int)value;
    }

    public static int fixedToInt(int value)
    {
        return value + FixedMath.HALF >> FixedMath.SHIFT;
    }

    public static int fixedMul(int a, int b)
    {
        // The product is formed in long to keep its 24 fraction bits; for example 1.5 × 2.0 is
        // 6144 × 8192 = 50331648, and adding HALF then shifting by 12 gives 12288, i.e. 3.0.
        return (int)(a * (long)b + FixedMath.HALF >> FixedMath.SHIFT);
    }

    public static int fixedDiv(int a, int b)
    {
        return (int)((((long)a << FixedMath.SHIFT) + FixedMath.HALF) / b);
    }

    public static int fixedSqrt(final long input)
    {
        if (input < 0L) {
            throw new ArithmeticException("Bad Input");
        }
        if (input == 0L) {
            return 0;
        }

        // Shifting input up by 12 makes the root come out in the same fixed-point scale; from the
        // guess (input + ONE) / 2, input 4.0 (16384) goes 10240, 8396, … towards 8192, i.e. 2.0.
        final long a = (input << FixedMath.SHIFT) + FixedMath.HALF;
        long x = (input + FixedMath.ONE >> 1);
        for (int i = 0; i < 16; ++i) {
            x = (x + a / x >> 1);
        }
        if (x < 0L) {
            throw new ArithmeticException("Overflow");
        }
        return (int)x;
    }

    public static int fixedCos(int angle)
    {
        // The angle is reduced to [0, 360) degrees and then folded into [-90, 90]: 180 − angle for
        // the second and third quarters, angle − 360 for the fourth, so 300 becomes −60.
        angle %= 360 << FixedMath.SHIFT;
        if (angle < 0) {
            angle += 360 << FixedMath.SHIFT;
        }
        if (angle > 90 << FixedMath.SHIFT) {
            if (angle <= 270 << FixedMath.SHIFT) {
                angle = (180 << FixedMath.SHIFT) - angle;
            } else {
                angle = -((360 << FixedMath.SHIFT) - angle);
            }
        }
        // Dividing by 90 makes the angle a fraction of a quarter turn, 4096 at 90 degrees; the odd
        // polynomial then gives 0 at 0 degrees, and the traced value at 90 degrees is exactly
        // 4096.
        angle /= 90;
        final int angleSq = angle * angle + FixedMath.HALF >> FixedMath.SHIFT;
        return (((((((-286 >> FixedMath.SMALL_SHIFT) * angleSq + FixedMath.HALF >> FixedMath.SHIFT)
                + (5209 >> FixedMath.SMALL_SHIFT)) * angleSq + FixedMath.HALF >> FixedMath.SHIFT)
                - (42331 >> FixedMath.SMALL_SHIFT)) * angleSq + FixedMath.HALF >> FixedMath.SHIFT)
                + (102944 >> FixedMath.SMALL_SHIFT)) * angle + FixedMath.HALF >> FixedMath.SHIFT;
    }

    public static int fixedSin(final int angle)
    {
        return fixedCos(angle + (90 << FixedMath.SHIFT));
    }

    public static int fixedAtan(final long gradient)
    {
        // The gradient is turned into gradient / sqrt(1 + gradient²), so a gradient of 1.0 (4096)
        // gives about 2896; a value above 1.0 after the sign is removed throws.
        final long gradientSq = gradient * gradient + FixedMath.HALF >> FixedMath.SHIFT;
        final long hypotenuse = fixedSqrt(FixedMath.ONE + gradientSq);
        long sine = (int)(((gradient << FixedMath.SHIFT) + FixedMath.HALF) / hypotenuse);
        final boolean neg = sine < 0L;
        if (neg) {
            sine = -sine;
        }
        if (sine > FixedMath.ONE) {
            throw new ArithmeticException("Bad Input");
        }
        final long series = ((((((((567 >> FixedMath.SMALL_SHIFT) * sine + FixedMath.HALF >> FixedMath.SHIFT)
            - (2343 >> FixedMath.SMALL_SHIFT)) * sine + FixedMath.HALF >> FixedMath.SHIFT)
            + (5549 >> FixedMath.SMALL_SHIFT)) * sine + FixedMath.HALF >> FixedMath.SHIFT)
            - (14033 >> FixedMath.SMALL_SHIFT)) * sine + FixedMath.HALF >> FixedMath.SHIFT)
            + (102943 >> FixedMath.SMALL_SHIFT);
        final long root = fixedSqrt(FixedMath.ONE - sine);
        final long angle = (FixedMath.COEFF_B >> 1) - (series * root + FixedMath.HALF >> FixedMath.SHIFT);
        return (int)((long)(int)(neg ? (-angle) : angle) * FixedMath.COEFF_A + FixedMath.HALF >> FixedMath.SHIFT);
    }

    // value brought into [0, range)
    public static int wrap(int value, int range)
    {
        // Java's % keeps the sign of the dividend, hence the correction: wrap(-30, 360) gives -30
        // and then 330, and a range of 0 throws ArithmeticException.
        value %= range;
        return value < 0 ? value + range : value;
    }

    /**
     * The cos and atan coefficients are divided by 16 through this shift; it is read only inside
     * methods, which run after all static initialisers.
     */
    private static int SMALL_SHIFT = 4;
}
