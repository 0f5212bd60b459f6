/*
 * Produces an int key once per process and caches it behind double-checked locking on a volatile
 * flag. getKey either sets the cache to 1, if the float parse succeeds, or runs computeKeyPart ten
 * times and keeps the last result. computeKeyPart walks a ring of sixteen long slots. Each call
 * reads the current slot, advances the index, mixes both values with XORs and shifts, and writes
 * the mix into the new slot, so every call changes the state the next one sees.
 */
package melvoRix.bridge;

public class LazyKeyHolder {
    /**
     * Mutable state for computeKeyPart; each call overwrites one slot.
     */
    private static long slot0 = 8577000076245054411L;
    private static long slot1 = 6874836248725208578L;
    private static long slot2 = 123629782928292347L;
    private static long slot3 = 6396099680138013051L;
    private static long slot4 = 3664184733486054547L;
    private static long slot5 = 4050140342262590981L;
    private static long slot6 = 3754360058320758075L;
    private static long slot7 = 7249084266305530716L;
    private static long slot8 = 247411711744176203L;
    private static long slot9 = 4226148149335947321L;
    private static long slot10 = 4061114868292325868L;
    private static long slot11 = 2359667684382375146L;
    private static long slot12 = 2888400989679880334L;
    private static long slot13 = 6796025633858982870L;
    private static long slot14 = 5183073729109349697L;
    private static long slot15 = 1750162834920138102L;

    /**
     * The volatile write of true comes after cachedValue is set, so a thread that reads true also
     * sees the final cachedValue.
     */
    private static volatile boolean initialized = false;
    /**
     * Overwritten in both branches of getKey before initialized becomes true, so this starting
     * value is never returned after initialisation.
     */
    private static long cachedValue = 16;
    private static int slotIndex = 0;
    private static final Object lock = new Object();

    /**
     * Indexes outside 0..15 are ignored here, and getSlot returns 0 for them.
     */
    private static void setSlot(int index, long value) {
        switch (index) {
            case 0: slot0 = value; break;
            case 1: slot1 = value; break;
            case 2: slot2 = value; break;
            case 3: slot3 = value; break;
            case 4: slot4 = value; break;
            case 5: slot5 = value; break;
            case 6: slot6 = value; break;
            case 7: slot7 = value; break;
            case 8: slot8 = value; break;
            case 9: slot9 = value; break;
            case 10: slot10 = value; break;
            case 11: slot11 = value; break;
            case 12: slot12 = value; break;
            case 13: slot13 = value; break;
            case 14: slot14 = value; break;
            case 15: slot15 = value; break;
        }
    }

    private static long getSlot(int index) {
        switch (index) {
            case 0: return slot0;
            case 1: return slot1;
            case 2: return slot2;
            case 3: return slot3;
            case 4: return slot4;
            case 5: return slot5;
            case 6: return slot6;
            case 7: return slot7;
            case 8: return slot8;
            case 9: return slot9;
            case 10: return slot10;
            case 11: return slot11;
            case 12: return slot12;
            case 13: return slot13;
            case 14: return slot14;
            case 15: return slot15;
            default: return 0L;
        }
    }

    private static long computeKeyPart() {
        long currentSlot = getSlot(slotIndex);

        int next = slotIndex;
        // This equals (next + 1) & 15 for both even and odd values: 6 gives 7, 7 gives 8, and 15
        // wraps to 0.
        next = ((next | 1) + (next & 1)) & 15;
        slotIndex = next;

        long nextSlot = getSlot(slotIndex);

        // Each (x | y) & (~x | ~y) step below is x ^ y.
        long shiftLeft = nextSlot << 31;
        long orResult = nextSlot | shiftLeft;
        long notOr = ~nextSlot | ~shiftLeft;
        long derivedA = orResult & notOr;

        long mixed = derivedA | currentSlot;
        long notMixed = ~derivedA | ~currentSlot;
        mixed = mixed & notMixed;

        long shiftRight = derivedA >> 11;
        long derivedB = shiftRight | mixed;
        long notDerivedB = ~shiftRight | ~mixed;
        derivedB = derivedB & notDerivedB;

        long currentShiftRight = currentSlot >> 30;
        long finalValue = derivedB | currentShiftRight;
        long notFinal = ~derivedB | ~currentShiftRight;
        finalValue = finalValue & notFinal;

        // The mix replaces the slot just advanced to, so the next call reads it as its
        // currentSlot.
        setSlot(slotIndex, finalValue);

        String slotString = String.valueOf(currentSlot);

        // lock is a plain Object, so getClass returns Object.class, never LazyKeyHolder.class, and
        // this branch is always taken. The result is the byte count times a constant, or the new
        // slot times another constant if encoding throws.
        if (lock.getClass() != LazyKeyHolder.class) {
            try {
                byte[] bytes = slotString.getBytes(" ");
                return bytes.length * 9513571251110L;
            } catch (Exception e) {
                return getSlot(slotIndex) * 1181783497276652981L;
            }
        } else {
            return 59835399333L;
        }
    }

    public static int getKey() {
        // The first check avoids locking on later calls; the second stops two threads that both
        // passed it from computing twice.
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        Float.parseFloat("");
                        cachedValue = 1L;
                    } catch (Exception e) {
                        // a runs from 42 up to 52, so the loop runs ten times. Only the last
                        // result is kept, but each call advances the slot state it depends on.
                        long a = 0x2AL, b = 0x34L;
                        while (a < b) {
                            cachedValue = computeKeyPart();
                            // adds one to a through a carry loop
                            long i = 0x01L;
                            while (i != 0) {
                                long u = a ^ i;
                                i = (a & i) << 1;
                                a = u;
                            }
                        }
                    }
                    initialized = true;
                }
            }
        }
        // Narrowing keeps only the low 32 bits of the cached long.
        return (int) cachedValue;
    }
}
