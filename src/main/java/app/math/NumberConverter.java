/*
 * Provides four public static narrowing conversions, and each one passes its argument straight to
 * the same-named method inherited from NumberConversions and returns that result unchanged.
 */
package app.math;

public abstract class NumberConverter extends NumberConversions {

    public static int longToInt(long l) {
        return NumberConversions.longToInt(l);
    }

    public static int doubleToInt(double d) {
        return NumberConversions.doubleToInt(d);
    }

    public static int floatToInt(float f) {
        return NumberConversions.floatToInt(f);
    }

    public static long floatToLong(float f) {
        return NumberConversions.floatToLong(f);
    }
}
