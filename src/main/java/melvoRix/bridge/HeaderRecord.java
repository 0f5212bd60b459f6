/*
 * Holds one fixed-size record. The low bit of its first byte marks the compact form, and three
 * longs give an id, a length and an offset. readName takes its text either from outside bytes
 * found by offset and length, or from the record's own bytes.
 */
package melvoRix.bridge;

import java.io.IOException;

public class HeaderRecord {
    private static final byte FLAG_COMPACT = 0x01;

    private final boolean compact;

    public static final int SIZE_WIDE = 24;
    public static final int SIZE = 12;
    public final byte[] data;
    public final long id;
    public final long length;
    public final long offset;

    public HeaderRecord(byte[] bytes, boolean wide, boolean swap) throws IOException {
        compact = (bytes[0] & FLAG_COMPACT) != 0;
        data = bytes.clone();

        SwappingInputStream stream = new SwappingInputStream(bytes, wide, swap);

        id = stream.readLong();
        length = stream.readLong();
        offset = stream.readLong();
    }

    public boolean isCompact() {
        return compact;
    }

    public String readName() throws IOException {
        if (compact) {
            // length is cast to int, keeping its low 32 bits; the bytes decode with the platform
            // default charset.
            byte[] bytes = ByteReader.readBytes(offset, (int) length);

            return new String(bytes);
        }

        StringBuilder builder = new StringBuilder();
        int i = 1;

        // Starts at index 1, past the flag byte, and stops at the first zero or the end of data.
        while (i < data.length) {
            byte b = data[i];

            if (b == 0) {
                break;
            }
            builder.append((char) b);
            i++;
        }

        return builder.toString();
    }
}
