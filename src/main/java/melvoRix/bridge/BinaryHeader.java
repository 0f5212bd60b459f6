/*
 * Parses a HeaderRecord out of a raw byte buffer that starts with a leading block whose length
 * depends on the wide flag and the Android SDK level. The constructor wraps the bytes in a
 * SwappingInputStream, skips the block sized by computeHeaderSize, then reads a record-sized slice
 * and passes it to HeaderRecord with the same wide and swap flags. readName checks a
 * zero-terminated table of TABLE_LENGTH bytes, with isPrintable deciding which bytes may come
 * before the terminator.
 */
package melvoRix.bridge;

import android.os.Build;

import java.io.IOException;

public class BinaryHeader {
    public static final int HEADER_SIZE_PUBLIC = 0x1c8;

    private static final int HEADER_SIZE_380 = 0x17c;
    private static final int HEADER_SIZE_388 = 0x184;
    private static final int HEADER_SIZE_416 = 0x1a0;
    private static final int HEADER_SIZE_424 = 0x1a8;
    private static final int HEADER_SIZE_432 = 0x1b0;
    private static final int HEADER_SIZE_372 = 0x174;

    private static final int TABLE_LENGTH = 0x80;

    public final String name;
    public final HeaderRecord header;

    public BinaryHeader(byte[] bytes, boolean wide, boolean swap) throws IOException {
        SwappingInputStream stream = new SwappingInputStream(bytes, wide, swap);

        // The bytes read here are discarded; the read only moves the stream past
        // computeHeaderSize(wide) bytes so the next read starts at the record.
        stream.read(new byte[computeHeaderSize(wide)]);

        int i;
        if (wide) {
            // 24 equals HeaderRecord.SIZE_WIDE, room for the three 8-byte longs HeaderRecord
            // reads.
            i = 24;
        } else {
            int key = LazyKeyHolder.getKey();
            i = (~key | 0x71c6ecef) & (0x8e391310 | key);
        }

        byte[] arrayOfByte = new byte[i];

        stream.read(arrayOfByte);

        header = new HeaderRecord(arrayOfByte, wide, swap);
        // This constructor never fills name from the buffer, so it is null after construction.
        name = null;
    }

    /**
     * Accepts a byte only if it exceeds a value derived from RandomSeed.nextSeedInt() and differs
     * from one derived from LazyKeyHolder.getKey().
     */
    private static boolean isPrintable(byte value) {
        return value > (RandomSeed.nextSeedInt() ^ (0x1D52_7A43 + 1)) && value != (LazyKeyHolder.getKey() ^ ((0xCE77_CD70 ^ 0xFFFF_FFFF) & (0x3188_328F | 0xCE77_CD70)));
    }

    private String readName(byte[] bytes) {
        int i = 0;
        int j = 0;
        StringBuilder builder = new StringBuilder();

        // bytes must hold at least TABLE_LENGTH (128) entries or indexing throws. Once the first
        // zero byte sets j, every later byte must also be zero: X,0,0,... passes, X,0,Y returns
        // null, and no zero in all 128 bytes also returns null.
        for (int k = 0; k < TABLE_LENGTH; ) {
            byte b = bytes[k];

            if (j != 0) {
                if (b != 0) {
                    return null;
                }
            } else if (b == 0) {
                j = 1;
            } else if (isPrintable(b)) {
                builder.append(b);
            } else {
                return null;
            }

            // Increment k
            for (i = 1; i != 0; ) {
                int m = k ^ i;

                i = (k & i) << 1;
                k = m;
            }
        }
        return j != 0 ? builder.toString() : null;
    }

    private static int computeHeaderSize(boolean wide) {
        // Wide gives HEADER_SIZE_416 on SDK 33+ and below 31 and a key-derived size on 31 and 32.
        // Narrow gives HEADER_SIZE_388 on 31 and 32 and key-derived sizes otherwise.
        int i;
        if (wide) {
            if (Build.VERSION.SDK_INT >= 33) {
                i = HEADER_SIZE_416;
            } else if (Build.VERSION.SDK_INT >= 31) {
                int key = SeedGenerator.getSeedInt();
                i = (~key | -1294365588) & (0x4d267393 | key);
            } else {
                i = HEADER_SIZE_416;
            }
        } else if (Build.VERSION.SDK_INT >= 33) {
            int key = RuntimeKeyCache.getCachedKeyInt();
            i = (~key | 508035623) & (0xe1b7fdd8 | key);
        } else if (Build.VERSION.SDK_INT >= 31) {
            i = HEADER_SIZE_388;
        } else {
            int key = LazyKeyHolder.getKey();
            i = (~key | -831009669) & (0x31883384 | key);
        }

        return i;
    }
}
