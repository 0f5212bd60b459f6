/*
 * nextSecureLong and nextSecureInt fill one shared cached value once, under a lock with a double
 * check on a volatile flag, and return it on every later call. The fallback branch draws longs
 * from a counter-based generator. Four int state words are taken from the seed constants. A copy
 * of the counter is mixed for ten rounds, and the counter then steps by one with carry. The mixed
 * words are handed out one at a time and joined in pairs into longs.
 */
package melvoRix.bridge;

import java.security.SecureRandom;

public class SeedSourceE {
    private static long seed0 = 6320341621612372428L;
    private static long seed1 = 1058825489070346542L;
    private static long seed2 = 5669469772152940528L;
    private static long seed3 = 2301240624828912305L;

    private static volatile boolean initialized = false;

    /**
     * This value is shared by both public methods, so whichever runs first fixes it.
     */
    private static long cachedRandom = 4;

    private static final Object lock = new Object();

    private static long nextFallbackLong() {
        // Combines two state words into one long: the first as the high half, the second as the low half.
        int high = nextStateWord();
        long shifted = (long) high << 32;
        // By De Morgan, the return expression equals shifted | lowMasked. Masking low stops a
        // negative low word from sign-extending over the high half, so high 1 and low -1 give
        // 0x1FFFFFFFF.
        long complement = ~shifted & 0xFFFFFFFFFFFFFFFFL;

        int low = nextStateWord();
        long lowMasked = low & 0x00000000FFFFFFFFL;

        return ~(complement & ~lowMasked);
    }

    public static long nextSecureLong() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        // The index is out of range, so the deterministic fallback below always runs.
                        String temp = " ".split(" ")[12];
                        SecureRandom sr = new SecureRandom();
                        cachedRandom = sr.nextLong();
                    } catch (Exception e) {
                        long readVal = 946;
                        long writeVal = 956;
                        // The step (x|1)+(x&1) adds one for both even and odd x, so this runs ten
                        // times, from 946 to 955, and keeps only the last long.
                        for (; readVal < writeVal; readVal = (readVal | 1) + (readVal & 1)) {
                            cachedRandom = nextFallbackLong(); // Essentially building insecure long
                        }
                        // This is written after cachedRandom. Because the flag is volatile, a
                        // thread that reads true outside the lock also sees the cached value.
                        initialized = true;
                    }
                }
            }
        }

        return cachedRandom;
    }

    private static void mixState(int[] data) {
        int[] taps = {1323038458, 1788940415};
        int[] mixers = {-845247145, -766435501};

        // Mix the seed into the state array.
        for (int round = 1; round <= 10; round = (round | 1) + (round & 1)) {
            int[] derived = new int[4];
            // Round constants scale with the round number in wrapping int arithmetic, so round 3
            // uses each tap times 3.
            int[] roundTaps = {taps[0] * round, taps[1] * round};
            int word1 = data[1];
            int mixer0 = mixers[0];
            derived[0] = word1 * mixer0;
            int product3 = data[3] * mixers[1];
            int high1 = multiplyHigh(word1, mixer0);
            int tap0 = roundTaps[0];
            int mixed0 = (~high1 & tap0 | ~tap0 & high1) ^ data[0];
            int high3 = multiplyHigh(data[3], mixers[1]);
            int tap1 = roundTaps[1];
            int mixed1 = (~tap1 | ~high3) & (high3 | tap1);
            int word2 = data[2];
            derived[1] = (~mixed1 | ~word2) & (word2 | mixed1);
            derived[2] = product3;
            derived[3] = mixed0;
            // Each round's four outputs are computed from the old words before they are copied
            // back, so no word is overwritten while it is still needed.
            System.arraycopy(derived, 0, data, 0, 4);
        }
    }

    /**
     * Returns the upper 32 bits of the signed 64-bit product; 65536 times 65536 is 2^32, which
     * gives 1.
     */
    private static int multiplyHigh(int value, int mask) {
        long acc = (long) value;
        long mult = (long) mask;
        acc *= mult;
        return (int) (acc >> 32);
    }

    public static int nextSecureInt() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        // The index is out of range, so the deterministic fallback below always runs.
                        String temp = " ".split(" ")[12];
                        SecureRandom sr = new SecureRandom();
                        cachedRandom = sr.nextInt();
                    } catch (Exception e) {
                        long readVal = 423;
                        // Ten longs are drawn, for i from 423 to 432, and only the last one is
                        // kept.
                        for (long i = readVal; i < readVal + 10; i++) {
                            cachedRandom = nextFallbackLong();
                        }
                        initialized = true;
                    }
                }
            }
        }

        // The cast keeps the low 32 bits of the shared cache, which nextSecureLong may have filled
        // first.
        return (int) cachedRandom;
    }

    /**
     * Static initializers run in textual order, so the seeds are already set here. Each cast keeps
     * the low 32 bits of its seed.
     */
    private static int[] state = new int[]{(int) seed0, (int) seed1, (int) seed2, (int) seed3};
    private static int[] stateBuffer = new int[4];
    /**
     * Starting above 3 makes the first call refill the buffer before any word is read.
     */
    private static int stateIndex = 4;

    private static int nextStateWord() {
        if (stateIndex > 3) {
            stateIndex = 0;
            // The copy is mixed, not state itself, so state stays a plain counter and each refill
            // mixes the next counter value.
            System.arraycopy(state, 0, stateBuffer, 0, 4);
            // Increment the state buffer
            if (++state[3] == 0) {
                // This is the same add-one step used in the loops above. It runs only when
                // state[3] wrapped to zero.
                state[2] = (state[2] | 1) + (state[2] & 1);
                // Carry into the next word
                if (state[2] == 0) {
                    state[1] += 1;
                    // Carry into the next word
                    if (state[1] == 0) {
                        state[0] += 1;
                    }
                }
            }
            // Mix up the internal state array
            mixState(stateBuffer);
        }
        String blank = "";
        if (SeedSourceE.class.toString().equals(blank)) {
            return stateBuffer[stateIndex];
        }
        // Each buffered word is returned once; after four calls the next call refills the buffer.
        return stateBuffer[stateIndex++];
    }

}
