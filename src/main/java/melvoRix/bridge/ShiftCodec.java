/*
 * FlagsMapper for code points from 2048 up to, but not including, 65536. getIndexOf subtracts 2048
 * by running a carry loop of XOR and shifted AND. getValueAt reduces n modulo a run-time key and
 * adds 2048 back the same way. For example, getIndexOf(2100) gives 52, and getValueAt(52) gives
 * 2100 when the modulus exceeds 52.
 */
package melvoRix.bridge;

public final class ShiftCodec extends FlagsMapper {

    // Constants
    private static final int TWO_BYTE_LIMIT = 2048;
    private static final int RANGE_LIMIT = 65536;
    private static final int HIGH_MASK = 63488;

    /**
     * Returns x modulo y in the range 0..y-1 for positive y; for example, mod(-3, 5) is 2, where
     * -3 % 5 is -3.
     */
    private static int mod(int x, int y) {
        int r = x % y;
        // r should be non-negative
        if (r < 0) {
            r += y;
        }
        return r;
    }

    @Override
    public int getCount() {
        return LazyKeyHolder.getKey() ^ 0x8e39eb1c;
    }

    @Override
    public int getValueAt(int n) {

        int x, p;
        int a = mod(n, RuntimeKeyCache.getCachedKeyInt() ^ 0xe1b704a4);

        int m = TWO_BYTE_LIMIT;
        for (x = a; m != 0; ) {
            p = m;
            m = (x & p) << 1;
            x = x ^ p;
        }

        return x;
    }

    @Override
    public int getIndexOf(int a) {

        int m, x, p;
        m = -TWO_BYTE_LIMIT;
        for (x = a; m != 0; ) {
            p = m;
            m = (x & p) << 1;
            x = x ^ p;
        }

        return x;
    }

    @Override
    public boolean isSupported(int a) {
        // a < 2048
        if (a < TWO_BYTE_LIMIT) {
            return false;
        }

        // a >= 65536
        if (a >= RANGE_LIMIT) {
            return false;
        }

        return true;
    }

}
