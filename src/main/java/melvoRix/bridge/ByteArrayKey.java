/*
 * Wraps a byte array as a key that can be used in hashed and sorted collections, with equality and
 * hashing by array contents. Ordering puts shorter arrays first and compares same-length arrays
 * byte by byte, and toString formats each byte with a pattern decoded at runtime.
 */
package melvoRix.bridge;

import java.util.Arrays;

/**
 * The wrapped array is held by reference, so changing its contents after the key is stored in a
 * map or set changes its hash and ordering.
 */
public class ByteArrayKey implements Comparable {
    public final byte[] bytes;

    public ByteArrayKey(byte[] bArr) {
        this.bytes = bArr;
    }

    public int compareContents(ByteArrayKey byteArrayKey) {
        // Length decides first, so a 2-byte key sorts before any 3-byte key whatever its contents.
        int length = this.bytes.length - byteArrayKey.bytes.length;
        if (length != 0) {
            return length;
        }
        // The step (i & 1) + (i | 1) is always i + 1: i=2 gives 0+3=3, i=3 gives 1+3=4.
        for (int i = 0; i < this.bytes.length; i = (i & 1) + (i | 1)) {
            // Bytes are signed, so 0x80 (-128) sorts before 0x01.
            int i2 = this.bytes[i] - byteArrayKey.bytes[i];
            if (i2 != 0) {
                return i2;
            }
        }
        return 0;
    }

    @Override // java.lang.Comparable
    public int compareTo(Object obj) {
        return compareContents((ByteArrayKey) obj);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Equal contents give true here and 0 from compareContents, so ordering and equality
        // agree.
        return Arrays.equals(this.bytes, ((ByteArrayKey) obj).bytes);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override // java.lang.Object
    public String toString() {
        // Sized for two characters per byte.
        StringBuilder sb = new StringBuilder(this.bytes.length * 2);
        for (byte b : this.bytes) {
            Object[] objArr = new Object[1];
            objArr[0] = Byte.valueOf(b);
            // The per-byte format pattern is decoded at runtime
            int seedInt = SeedGenerator.getSeedInt() ^ 0xb2d9a97c;
            int mask = LazyKeyHolder.getKey();
            sb.append(String.format(NativeUtils.decodeString("O{\u001b#", (short) (seedInt ^ RandomIntSource.nextRandomInt()), (short) ((~mask | 0xe1b7f653) & (0x1e4809ac | mask) ^ RandomIntSource.nextRandomInt())), objArr));
        }
        return sb.toString();
    }
}
