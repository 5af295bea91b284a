/*
 * Checks that RandomBase draws from the Random its subclass returns and that nextBounded stays
 * inside its bound.
 */
package app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class RandomBaseTest {

    /**
     * The anonymous subclass returns one seeded Random on every call, which makes the draws
     * repeatable.
     */
    private static RandomBase seeded(long seed) {
        Random random = new Random(seed);
        return new RandomBase() {
            @Override
            public Random random() {
                return random;
            }
        };
    }

    @Test
    public void drawsComeFromItsRandomWithinBounds() {
        RandomSource source = seeded(42);
        Random same = new Random(42);
        // A second Random with the same seed gives the same first nextInt, which shows that
        // nextInt reads from random().
        assertEquals(same.nextInt(), source.nextInt());
        for (int i = 0; i < 1000; i++) {
            int value = source.nextBounded(3);
            assertTrue(value >= 0 && value < 3);
        }
        // With bound 1, 0 is the only possible value. Bound 0 has no valid value and must throw.
        assertEquals(0, source.nextBounded(1));
        assertThrows(IllegalArgumentException.class, () -> source.nextBounded(0));
    }
}
