/*
 * Reads 8, 16, 32 and 64-bit integers, least significant byte first, from a buffered random-access
 * file. When byteSwapped is set, each multi-byte value is reversed after reading, giving the
 * big-endian reading. wideValues makes readUnsignedInt read 64 bits instead of 32. readExactBytes
 * either fills the whole array or throws IOException with the requested and actual counts.
 */
package melvoRix.bridge;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LittleEndianInputStream extends BufferedRandomAccessFile {
    private short swapBytes16(short n) {
        int i = n;
        // The subtracted term is always 0, because i << 8 has a zero low byte. The result is (low
        // byte << 8) + high byte. For example, 0x1234 gives 0x3412, and for negative input (i >>>
        // 8) & 0xff still picks the right byte.
        return (short) (((i << 8) + ((i >>> 8) & 0xff)) - ((i << 8) & (i >>> 8) & 0xff));
    }

    private int swapBytes32(int n) {
        // Swaps each 16-bit half and exchanges the halves. For example, 0x11223344 gives
        // 0x44332211, and the mask keeps the sign of low from spreading over high.
        int high = swapBytes16((short) n) << 16;
        short low = swapBytes16((short) (n >>> 16));
        return high | (low & 0xffff);
    }

    private long swapBytes64(long n) {
        long high = swapBytes32((int) n);
        int seed = RandomSeed.nextSeedInt();
        // Places the two byte-swapped 32-bit halves using a shift derived from the seed. Java uses
        // only the low six bits of a long shift count.
        int shift = (~seed | 0xe2ad8584) & (0x1d527a7b | seed);
        return (swapBytes32((int) (n >>> shift)) & 0xffffffffL) | (high << shift);
    }

    /**
     * When true, every multi-byte read returns its value byte-reversed.
     */
    private boolean byteSwapped = false;
    /**
     * When true, readUnsignedInt reads 8 bytes instead of 4.
     */
    private boolean wideValues = false;
    
    /**
     * In 32-bit mode the mask turns the signed int into its unsigned value, so FF FF FF FF gives
     * 4294967295, not -1. In wide mode the 64-bit value is returned as is.
     */
    public long readUnsignedInt() throws IOException {
        if(wideValues) return readInt64();

        return (long)readInt32() & 0xffffffffL;
    }

    public byte readInt8() throws IOException
    {
        // At end of input read() returns -1, which casts to the same byte as a 0xFF byte.
        return (byte)read();
    }

    public long readInt64() throws IOException {
        // Bytes are combined least significant first, so 01 02 03 04 gives 0x04030201.
        int low = read() | read() << 8 | read() << 16 | read() << 24;
        int high = read() | read() << 8 | read() << 16 | read() << 24;
        // Masking low stops its sign extension from overwriting the high half.
        long l = (long) high << 32 | low & 0xffffffffL;
        return byteSwapped ? swapBytes64(l) : l;
    }

    public boolean isByteSwapped() { return byteSwapped; }

    public void setByteSwapped(boolean x) { byteSwapped=x; }

    public void setWideValues(boolean x) { wideValues=x; }

    public boolean isWideValues() { return wideValues; }

    public short readInt16() throws IOException {
        // The first byte becomes the low byte, so 34 12 gives 0x1234.
        short s =
            (short)((short)read()
              | ((short)read()<<8));
        return byteSwapped ? swapBytes16(s) : s;
    }

    public byte[] readExactBytes(int n) throws IOException
    {
        // A negative n throws NegativeArraySizeException. A single read(b) may return fewer bytes
        // than asked, and any short count is treated as an error.
        byte[] b = new byte[n];
        int count = read(b);
        if(count == n ) return b;

        int cacheKey = RuntimeKeyCache.getCachedKeyInt();
        int mixedKey = ~cacheKey & 0xfe4edb5a | 0x1b124a5 & cacheKey;
        int configKey = LazyKeyHolder.getKey();
        short keyBase = (short) ((~configKey | 0x2b69) & (configKey | 0xffffd496));
        int secondConfigKey = LazyKeyHolder.getKey();
        short keyOffset = (short) ((~mixedKey | ~secondConfigKey) & (secondConfigKey | mixedKey));
        int[] codes = new int[9];
        StringCursor reader = new StringCursor("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int code = mapper.getIndexOf(codePoint);
            int shifted = keyBase + length;
            codes[length] = mapper.getValueAt((shifted & code) + (code | shifted) - keyOffset);
            length++;
        }

        // The message joins a built prefix, the requested count n, a second literal and the count
        // actually read.
        throw new IOException(
        new String(codes, 0, length)+n+
        LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0xce77d476 ^ RandomIntSource.nextRandomInt())) + count);
    }

    public int readInt32() throws IOException {
        // Same byte order as readInt64: the first byte read is the least significant.
        int i =
            ( ( ( read() )
              | ( read()<<8))
              | ( read()<<16))
              | (read()<<24);
        return byteSwapped ? swapBytes32(i) : i;
    }

    public LittleEndianInputStream(File f) throws FileNotFoundException
    {
        super(f);
    }

    public LittleEndianInputStream(File f, int pageSize)  throws FileNotFoundException 
    {
        super(f, pageSize);
    }

}
