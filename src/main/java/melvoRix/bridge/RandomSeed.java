/*
 * Supplies a process-wide seed, built once under a lock, from a two-word shift-and-xor generator.
 */
package melvoRix.bridge;

import java.security.SecureRandom;

public class RandomSeed {
    /**
     * Generator state, advanced only by nextState, and only while the lock is held.
     */
    private static long s0 = 3486417077263725245L;
    private static long s1 = 6880221597093681768L;
    /**
     * Volatile, so that the unsynchronized first check sees the seed only after it is complete.
     */
    private static volatile boolean initialized = false;
    private static long seed = 2L;
    private static final Object lock = new Object();

    private static long nextState() {
        long x = s0;
        long y = s1;
        s0 = y;
        long x2 = x << 23;
        long mixed = x ^ x2;
        long t = mixed ^ y;
        // Each step mixes the old first word with shifts of itself and of the second word to make
        // the new second word.
        long u = t ^ (mixed >> 18);
        s1 = u ^ (y >> 5);
        // RandomSeed is top-level, so its declaring class is null and this is false; the step
        // always returns (y & x) + (y | x), which equals x + y.
        boolean declaredInLockClass = RandomSeed.class.getDeclaringClass() == lock.getClass();
        return declaredInLockClass ? mixed << (int) y : (y & x) + (y | x);
    }

    public static int nextSeedInt() {
        if (!initialized) {
            // Double-checked locking: only the first caller builds the seed; later callers return
            // the stored value.
            synchronized (lock) {
                if (!initialized) {
                    try {
                        // indexing the empty array always fails, so the fallback below runs
                        int probe = (new int[]{})[7];
                        seed = new SecureRandom().nextInt();
                    } catch (Exception e) {
                        // Runs ten steps, 55524 up to 55534, and keeps only the last one.
                        long counter = 55524L;
                        while (counter < 55534L) {
                            seed = nextState();
                            long carry = 1L;
                            // Adds one to counter by carry propagation: for example 55524 XOR 1
                            // gives 55525 with no carry left.
                            while (carry != 0L) {
                                long sum = counter ^ carry;
                                carry = (counter & carry) << 1;
                                counter = sum;
                            }
                        }
                        initialized = true;
                    }
                }
            }
        }
        // Returns the low 32 bits; once either method has built the seed, both return the same
        // value.
        return (int) seed;
    }

    public static long nextSeedLong() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        // indexing the empty array always fails, so the fallback below runs
                        int probe = (new int[]{})[7];
                        seed = new SecureRandom().nextLong();
                    } catch (Exception e) {
                        // Also ten steps, 8654 up to 8664; this path runs only if nextSeedInt has
                        // not already set initialized.
                        long counter = 8654L;
                        while (counter < 8664L) {
                            seed = nextState();
                            long carry = 1L;
                            while (carry != 0L) {
                                long sum = counter ^ carry;
                                carry = (counter & carry) << 1;
                                counter = sum;
                            }
                        }
                        initialized = true;
                    }
                }
            }
        }
        return seed;
    }
}
