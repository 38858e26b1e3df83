/*
 * Returns a random int from low to high inclusive, flipping negative remainders of nextInt() to
 * positive.
 */
package BraraTec;

import java.util.Random;

public class Rand {

    public static int rand(int low, int high) {
        Random r = new Random();

        int number = r.nextInt() % (high - low + 1);
        if (number < 0) {
            number = -number;
        }

        return (low + number);
    }
}
