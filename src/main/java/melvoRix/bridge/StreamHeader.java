/*
 * Parses a fixed-layout header from a little-endian stream into public final fields. It first
 * requires the stream to pass an isElfFile check. The next two bytes are compared with a
 * key-derived value, and the results switch the reader's wide-value and byte-swap modes, which
 * then govern every later read. A third byte must equal 1 before the fields are read in
 * declaration order. Otherwise, as with a failed check, it throws an IOException whose message is
 * assembled at run time.
 */
package melvoRix.bridge;

import java.io.IOException;

public class StreamHeader {
    public final boolean magicMatch;

    public final boolean ackMatch;

    public final byte kind;

    public final byte[] token;

    public final short headerSize;

    public final short flags;

    public final int count;

    public final long timestamp;

    public final long offset;

    public final long length;

    public final int mode;

    public final short major;

    public final short minor;

    public final short patch;

    public final short build;

    public final short revision;

    public final short reserved;

    public StreamHeader(LittleEndianInputStream reader) throws IOException {
        if (!NativeUtils.isElfFile(reader)) {
            int scramble = RandomSource.nextInt();
            String str = "";
            throw new IOException(LibraryLocator.decodeSequence(str, (short)(~scramble & 0xF8C | ~0xF8C & scramble)));
        }
        byte head = reader.readByte();
        int seed = LazyKeyHolder.getKey();
        // 0x8E39131E is the bitwise complement of 0x71C6ECE1, so this equals ~(seed ^ 0x71C6ECE1).
        // Because each byte is sign-extended, a comparison can only match when that value lies in
        // -128..127.
        int wide = (~seed | 0x71C6ECE1) & (0x8E39131E | seed);
        this.magicMatch = (head == wide);
        // Wide mode is set before the second byte is read, so that read already uses it.
        reader.setWideValues(this.magicMatch);
        this.ackMatch = (reader.readByte() == wide);
        reader.setByteSwapped(this.ackMatch);
        if (reader.readByte() == 1) {
            this.kind = reader.readByte();
            this.token = reader.readExactBytes(8);
            this.headerSize = reader.readShort();
            this.flags = reader.readShort();
            this.count = reader.readInt();
            // These three are read as unsigned 32-bit values and held in longs, so they stay
            // non-negative.
            this.timestamp = reader.readUnsignedInt();
            this.offset = reader.readUnsignedInt();
            this.length = reader.readUnsignedInt();
            this.mode = reader.readInt();
            this.major = reader.readShort();
            this.minor = reader.readShort();
            this.patch = reader.readShort();
            this.build = reader.readShort();
            this.revision = reader.readShort();
            this.reserved = reader.readShort();
        } else {
            int scramble = RandomSource.nextInt();
            short str = (short)(scramble ^ 0x6FF0);
            // Holds at most 23 code points for the message.
            int[] buffer = new int[23];
            String str2 = "";
            StringCursor cursor = new StringCursor(str2);
            int index = 0;
            // decode the error message one code point at a time
            while (cursor.hasMore()) {
                int codePoint = cursor.nextCodePoint();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                int pos = mapper.getIndexOf(codePoint);
                int carry = str;
                int bits = str;
                // This loop adds by propagating carries, leaving bits equal to str + str in 32-bit
                // arithmetic.
                while (carry != 0) {
                    int andResult = bits & carry;
                    bits ^= carry;
                    carry = andResult << 1;
                }
                // (bits & index) + (bits | index) equals bits + index, so the lookup offset grows
                // by one with each code point.
                buffer[index] = mapper.getValueAt(pos - ((bits & index) + (bits | index)));
                // Equals index + 1.
                index = (index | 0x1) + (index & 0x1);
            }
            throw new IOException(new String(buffer, 0, index));
        }
    }
}
