/*
 * Checks that NumberConverter truncates toward zero inside the target range and clamps to the
 * range limits outside it. NaN gives 0.
 */
package app.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberConverterTest {

    @Test
    public void valuesWithinRangeAreKept() {
        assertEquals(Integer.MAX_VALUE, NumberConverter.longToInt(Integer.MAX_VALUE));
        assertEquals(-5, NumberConverter.doubleToInt(-5.9));
        assertEquals(7, NumberConverter.floatToInt(7.2f));
        // 2^40 is exactly representable as a float, so the conversion must give back the same
        // long.
        assertEquals(1L << 40, NumberConverter.floatToLong((float) (1L << 40)));
    }

    @Test
    public void valuesPastTheLimitsSaturate() {
        // 2147483648 is one past Integer.MAX_VALUE, so a plain cast would wrap to
        // Integer.MIN_VALUE; the converter must clamp instead.
        assertEquals(Integer.MAX_VALUE, NumberConverter.longToInt(Integer.MAX_VALUE + 1L));
        assertEquals(Integer.MIN_VALUE, NumberConverter.longToInt(Long.MIN_VALUE));
        assertEquals(Integer.MAX_VALUE, NumberConverter.doubleToInt(1e20));
        assertEquals(Integer.MIN_VALUE, NumberConverter.floatToInt(-1e20f));
        assertEquals(Long.MAX_VALUE, NumberConverter.floatToLong(Float.POSITIVE_INFINITY));
        assertEquals(0, NumberConverter.doubleToInt(Double.NaN));
    }
}
