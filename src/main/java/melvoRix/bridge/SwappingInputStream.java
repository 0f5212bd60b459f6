package melvoRix.bridge;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Reads the fields of a binary record: a "long" is 8 bytes when wide and 4 bytes otherwise; swap reverses the byte order of every number.
public class SwappingInputStream {
    private final DataInputStream in;
    private final boolean wide;
    private final boolean swap;

    public SwappingInputStream(byte[] bytes, boolean wide, boolean swap) {
        this.in = new DataInputStream(new ByteArrayInputStream(bytes));
        this.wide = wide;
        this.swap = swap;
    }

    public boolean isWide() {
        return wide;
    }

    public int read(byte[] buffer) throws IOException {
        return in.read(buffer);
    }

    public byte readByte() throws IOException {
        return in.readByte();
    }

    public short readShort() throws IOException {
        short value = in.readShort();
        return swap ? Short.reverseBytes(value) : value;
    }

    public int readInt() throws IOException {
        int value = in.readInt();
        return swap ? Integer.reverseBytes(value) : value;
    }

    public long readLong64() throws IOException {
        long value = in.readLong();
        return swap ? Long.reverseBytes(value) : value;
    }

    public long readLong() throws IOException {
        return wide ? readLong64() : readInt() & 0xffffffffL;
    }
}
