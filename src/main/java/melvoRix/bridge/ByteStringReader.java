/*
 * Pulls strings out of a byte buffer supplied at construction, reading from a given offset up to
 * the next zero byte or the end of the buffer.
 */
package melvoRix.bridge;

import java.io.IOException;
import java.util.Arrays;

public class ByteStringReader {


    private byte[] data;

    public ByteStringReader(byte[] data) {
        this.data = data;
    }

    // Reads a zero-terminated string; the search for the terminator starts after the first byte.
    public String readString(int startIndex) throws IOException {
        // An offset at or past the end of the buffer returns null instead of a string.
        if (startIndex < data.length) {
            int start = startIndex;
            int end = data.length;
            // Example: data {'h','i',0,'x'} read from 0 stops at index 2 and gives "hi"; with no
            // zero byte the copy runs to data.length.
            for (int i = start + 1; i < data.length; i++) {
                if (data[i] == '\0') {
                    end = i;
                    break;
                }
            }
            byte[] rawString = Arrays.copyOfRange(data, start, end);
            // new String(byte[]) decodes with the platform default charset.
            return new String(rawString);
        }
        return null;
    }
}
