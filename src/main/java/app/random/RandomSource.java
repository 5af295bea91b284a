package app.random;

/**
 * Source of random numbers; nextBounded gives a value in [0, bound).
 */
public abstract class RandomSource {

    public abstract int nextInt();

    /**
     * bound must be positive, since [0, bound) holds no value otherwise.
     */
    public abstract int nextBounded(int bound);
}
