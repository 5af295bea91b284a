package app.math;

/**
 * Narrowing conversions that saturate: a value past the target type's range gives its nearest
 * limit instead of wrapping around; NaN gives 0.
 */
public abstract class NumberConversions extends ConverterBase {

    public static int longToInt(long l) {
        // A plain cast from long keeps only the low 32 bits, so 2^32 + 5 would give 5; the checks
        // clamp first.
        if (l > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (l < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) l;
    }

    public static int doubleToInt(double d) {
        // Java's double-to-int cast already saturates and turns NaN into 0, so 1e10 gives
        // Integer.MAX_VALUE.
        return (int) d;
    }

    public static int floatToInt(float f) {
        return (int) f;
    }

    public static long floatToLong(float f) {
        return (long) f;
    }
}
