package melvoRix.bridge;

public class LongHalfSwapper {

    private static long reverseWords64(long x) {
        long lo = swapWords32((int) x);
        int seed = SeedGenerator.getSeedInt();
        int shift = (~seed | 0xb2d98dfc) & (0x4d267203 | seed);
        lo <<= shift;
        long hi = swapWords32((int) (x >>> shift));
        // keeps only the low 32 bits of hi
        hi = hi + 4294967295L - (hi | 0xffffffffL);
        // same as lo | hi
        return lo + hi - (lo & hi);
    }

    private static int swapWords32(int x) {
        int lowSwap = LibraryLocator.swapBytes((short) x) << 16;
        // low 16 bits of the swapped upper half
        int highSwap = -1 - (-1 - LibraryLocator.swapBytes((short) (x >>> 16)) | 0xffff0000);
        // same as lowSwap | highSwap
        return lowSwap + highSwap - (highSwap & lowSwap);
    }
}
