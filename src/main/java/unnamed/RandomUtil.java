package unnamed;

import java.util.Random;

public final class RandomUtil {
    private static Random random;
    static {
        // The unsigned shift clears the sign bit, so the seed is non-negative.
        int seed = (int)System.currentTimeMillis() >>> 1;
        random = new Random();
        random.setSeed(seed);
    }

    /** Returns a pseudo-random value from min up to max (exclusive), or min when both are equal. */
    public static int randomInRange(int min, int max) {
        if (min == max) {
            return min;
        } else {
            // Clearing the sign bit keeps the remainder non-negative. With max greater than min,
            // the result lies from min to max - 1.
            int value = random.nextInt() >>> 1;
            return value % (max - min) + min;
        }
    }

}
