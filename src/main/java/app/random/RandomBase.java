/*
 * Adapts a java.util.Random supplied by subclasses to RandomSource, asking random() afresh on each
 * call.
 */
package app.random;

import java.util.Random;

public abstract class RandomBase extends RandomSource {

    public abstract Random random();

    @Override
    public int nextInt() {
        return random().nextInt();
    }

    @Override
    public int nextBounded(int bound) {
        // bound must be positive, or java.util.Random throws IllegalArgumentException.
        return random().nextInt(bound);
    }

}
