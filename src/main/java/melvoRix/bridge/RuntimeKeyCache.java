/*
 * Keeps a 32-entry bank of 32-bit words in static fields and steps it with a shift-and-XOR
 * recurrence in mixin(), whose outputs computeSeed() joins in pairs into 64-bit values.
 * getCachedKey() and getCachedKeyInt() share one lazily set key: each first loads a class by name
 * and uses its hash, and if that throws, derives the key by running computeSeed() ten times under
 * the lock. The bank and counter are touched only from those getters while the lock is held, so
 * the recurrence advances as one sequence.
 */
package melvoRix.bridge;

/**
 * Holds a bank of 32 mutable slots that {@link #mixin()} advances on every call,
 * and a key value that is initialised lazily.
 */
public class RuntimeKeyCache {

    // Slot bank read and rewritten by mixin()
    private static long slot0  = 6797113401604533004L;
    private static long slot1  = 8154240934121018790L;
    private static long slot2  = 8732690387316397134L;
    private static long slot3  = 2694540945601652896L;
    private static long slot4  = 3777845765661320257L;
    private static long slot5  = 8536024440032220391L;
    private static long slot6  = 3929869387766474833L;
    private static long slot7  = 7643277426327591039L;
    private static long slot8  = 8285352892903460419L;
    private static long slot9  = 3380786999869910407L;
    private static long slot10 = 3721060036261346884L;
    private static long slot11 = 6428299201113066993L;
    private static long slot12 = 3840595652606484985L;
    private static long slot13 = 29291571225561107L;
    private static long slot14 = 7051677606494389771L;
    private static long slot15 = 8565473455532071676L;
    private static long slot16 = 9184249070558620447L;
    private static long slot17 = 8276229735118081413L;
    private static long slot18 = 7535240508954936496L;
    private static long slot19 = 2366242541022352311L;
    private static long slot20 = 6457704941930814251L;
    private static long slot21 = 8416242011967924435L;
    private static long slot22 = 3084501854968172365L;
    private static long slot23 = 6415888539806344157L;
    private static long slot24 = 2756881900164151522L;
    private static long slot25 = 8474571522035256686L;
    private static long slot26 = 1076826247168644311L;
    private static long slot27 = 4539136638655282427L;
    private static long slot28 = 8784427546418535672L;
    private static long slot29 = 3644650145547645307L;
    private static long slot30 = 8004248897552549061L;
    private static long slot31 = 5522435496422689932L;

    /**
     * Set only on the fallback path; because it is volatile, its write publishes the cachedKey
     * written just before it to the unlocked first check.
     */
    private static volatile boolean initialized = false;
    /**
     * Shared by both getters, so whichever runs the fallback first fixes the value that the other
     * one returns.
     */
    private static long cachedKey = 32L;
    /**
     * Slot of the current step; mixin() keeps it in 0..31 and moves it down by one on each call,
     * wrapping 0 to 31.
     */
    private static int iterationCounter = 0;
    private static final Object lock = new Object();

    private static long computeSeed() {
        long a = (long) mixin() << 32;
        long b = mixin();
        // x + y - (x | y) equals x & y, so only the low 32 bits of the sign-extended second word
        // remain.
        b = (b + 0xFFFFFFFFL) - (b | 0xFFFFFFFFL);
        // a has zero low bits and b zero high bits, so this equals a | b, with the first word high
        // and the second low; two outputs of -1 give -1L.
        return (a + b) - (a & b);
    }

    // XOR of value with itself shifted right by shift
    private static int xorShiftRight(int shift, int value) {
        int shifted = value >>> shift;
        // (~s | ~v) & (s | v) equals s ^ v; for example, value 0x100 and shift 8 give 1 ^ 0x100 =
        // 0x101.
        return (~shifted | ~value) & (shifted | value);
    }

    // XOR of value with itself shifted left by -shift
    private static int xorShiftLeft(int shift, int value) {
        // The shift distance is negated, so callers pass negative numbers: -19 means a left shift
        // by 19.
        int shifted = value << -shift;
        return (~shifted | ~value) & (shifted | value);
    }

    /**
     * Returns the cached key; on first failed lookup it is derived from the slot bank.
     */
    public static long getCachedKey() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        cachedKey = Class.forName("4${").hashCode();
                    } catch (Exception e) {
                        // Runs computeSeed() ten times (0x12A4 up to 0x12AE), which is twenty
                        // mixin() steps; only the last seed is kept.
                        long idx = 0x12A4;
                        while (idx < 0x12AE) {
                            cachedKey = computeSeed();
                            idx++;
                        }
                        initialized = true;
                    }
                }
            }
        }
        return cachedKey;
    }

    /**
     * Reads only the low 32 bits of a slot, so the upper half of each initial long is never used;
     * an index outside 0..31 gives 0.
     */
    private static int getSlotValue(int idx) {
        switch (idx) {
            case 0: return (int) slot0;
            case 1: return (int) slot1;
            case 2: return (int) slot2;
            case 3: return (int) slot3;
            case 4: return (int) slot4;
            case 5: return (int) slot5;
            case 6: return (int) slot6;
            case 7: return (int) slot7;
            case 8: return (int) slot8;
            case 9: return (int) slot9;
            case 10: return (int) slot10;
            case 11: return (int) slot11;
            case 12: return (int) slot12;
            case 13: return (int) slot13;
            case 14: return (int) slot14;
            case 15: return (int) slot15;
            case 16: return (int) slot16;
            case 17: return (int) slot17;
            case 18: return (int) slot18;
            case 19: return (int) slot19;
            case 20: return (int) slot20;
            case 21: return (int) slot21;
            case 22: return (int) slot22;
            case 23: return (int) slot23;
            case 24: return (int) slot24;
            case 25: return (int) slot25;
            case 26: return (int) slot26;
            case 27: return (int) slot27;
            case 28: return (int) slot28;
            case 29: return (int) slot29;
            case 30: return (int) slot30;
            case 31: return (int) slot31;
            default: return 0;
        }
    }

    /**
     * Stores the int sign-extended into the long slot; an index outside 0..31 is ignored.
     */
    private static void setSlotValue(int idx, int val) {
        switch (idx) {
            case 0: slot0 = val; break;
            case 1: slot1 = val; break;
            case 2: slot2 = val; break;
            case 3: slot3 = val; break;
            case 4: slot4 = val; break;
            case 5: slot5 = val; break;
            case 6: slot6 = val; break;
            case 7: slot7 = val; break;
            case 8: slot8 = val; break;
            case 9: slot9 = val; break;
            case 10: slot10 = val; break;
            case 11: slot11 = val; break;
            case 12: slot12 = val; break;
            case 13: slot13 = val; break;
            case 14: slot14 = val; break;
            case 15: slot15 = val; break;
            case 16: slot16 = val; break;
            case 17: slot17 = val; break;
            case 18: slot18 = val; break;
            case 19: slot19 = val; break;
            case 20: slot20 = val; break;
            case 21: slot21 = val; break;
            case 22: slot22 = val; break;
            case 23: slot23 = val; break;
            case 24: slot24 = val; break;
            case 25: slot25 = val; break;
            case 26: slot26 = val; break;
            case 27: slot27 = val; break;
            case 28: slot28 = val; break;
            case 29: slot29 = val; break;
            case 30: slot30 = val; break;
            case 31: slot31 = val; break;
        }
    }

    /**
     * Uses the same key and flag as getCachedKey() and returns the key's low 32 bits; the hash
     * path adds 1, and the fallback also makes ten computeSeed() calls (0x1C8 up to 0x1D2).
     */
    public static int getCachedKeyInt() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        cachedKey = Class.forName("%%=").hashCode() + 1;
                    } catch (Exception e) {
                        long idx = 0x1C8;
                        while (idx < 0x1D2) {
                            cachedKey = computeSeed();
                            idx++;
                        }
                        initialized = true;
                    }
                }
            }
        }
        return (int) cachedKey;
    }

    /**
     * Advances the slot bank by one step and returns the slot at the new counter position.
     */
    private static int mixin() {
        // The carry loop adds 31 without using +, so cur & 31 is the slot one below the counter,
        // wrapping 0 to 31.
        int cur = iterationCounter;
        int mask = 31;
        while (mask != 0) {
            int xor = cur ^ mask;
            mask = (cur & mask) << 1;
            cur = xor;
        }
        int slotA = getSlotValue(cur & 31);
        int slotB = getSlotValue(iterationCounter);

        int salt2 = iterationCounter;
        // (s & 3) + (s | 3) equals s + 3, so this reads slot counter+3 mod 32 and XORs it with
        // itself shifted right by 8.
        int slotC = xorShiftRight(8, getSlotValue((salt2 & 3) + (salt2 | 3) & 31));
        int xorBC = (~slotB | ~slotC) & (slotB | slotC);

        int salt3 = iterationCounter;
        // -1 - (-1 - x | 0xFFFFFFE0) equals x & 31, so this reads slot counter+24 mod 32 and XORs
        // it with itself shifted left by 19.
        int slotD = xorShiftLeft(-19, getSlotValue(-1 - (-1 - ((salt3 & 24) + (salt3 | 24)) | 0xFFFFFFE0)));

        int salt4 = iterationCounter;
        int lo = 10;
        while (lo != 0) {
            int xor = salt4 ^ lo;
            lo = (salt4 & lo) << 1;
            salt4 = xor;
        }
        // The loop above added 10, so this reads slot counter+10 mod 32 and XORs it with itself
        // shifted left by 14.
        int slotE = xorShiftLeft(-14, getSlotValue(-1 - (-1 - salt4 | 0xFFFFFFE0)));

        // Both lines compute XOR, so the current slot becomes slotB ^ slotC ^ slotD ^ slotE.
        int xorDE = ~slotD & slotE | ~slotE & slotD;
        setSlotValue(iterationCounter, (xorBC | xorDE) & (~xorBC | ~xorDE));

        int wrapIdx = iterationCounter;
        int mask5 = 31;
        while (mask5 != 0) {
            int xor5 = wrapIdx ^ mask5;
            mask5 = (wrapIdx & mask5) << 1;
            wrapIdx = xor5;
        }
        int shiftedA = xorShiftLeft(-11, slotA);
        int mixed = xorShiftLeft(-7, xorBC) ^ shiftedA;
        int shiftedDE = xorShiftLeft(-13, xorDE);
        // wrapIdx is counter + 31, and (w + 31) - (w | 31) is w & 31, so the slot one below is set
        // to a ^ a<<11 ^ bc ^ bc<<7 ^ de ^ de<<13, with slotA read before either write.
        setSlotValue((wrapIdx + 31) - (wrapIdx | 31), (~mixed | ~shiftedDE) & (mixed | shiftedDE));

        // Moves the counter down by one mod 32: from 5 it becomes 4, and from 0 it becomes 31.
        iterationCounter = -1 - (-1 - (iterationCounter + 31) | 0xFFFFFFE0);

        if (RuntimeKeyCache.class.isMemberClass()) {
            setSlotValue(iterationCounter, -1 - (-1 - slotA & -1 - xorDE));
        }

        // The new counter points at the slot written at wrapIdx, so the freshly mixed word is
        // returned.
        return getSlotValue(iterationCounter);
    }

}
