/*
 * Reads fileSize bytes through ByteReader and scans them once, keeping one match position per
 * pattern. On a mismatch, the position falls back through the caller-supplied table matches[i],
 * Knuth–Morris–Pratt style, and the same byte is tested again. The result is the index of the
 * first pattern matched in full, or a seed-derived value when nothing matches or the read fails.
 */
package melvoRix.bridge;

import java.io.IOException;

public class PatternSearch {
    public static int searchPattern(long InputStream, ByteArrayKey[] patterns, int[][] matches, long fileSize) throws IOException {
        int[] patternsIndex = new int[patterns.length];
        // Only the low 32 bits of fileSize are used as the read length.
        int fileSize_int = (int) fileSize;
        int noDetection = RandomSeed.nextSeedInt() ^ 0xe2ad85a4;
        byte[] bytes;
        try {
            bytes = ByteReader.readBytes(InputStream, fileSize_int);
        } catch (IOException e) {
            return noDetection;
        }
        for (byte by : bytes) {
            for (int i = 0; i < patterns.length; i++) {
                byte[] target = patterns[i].bytes;
                int index = patternsIndex[i];

                if (by == target[index]) {
                    // increments index by one through carry propagation
                    int carry = 1;
                    while (carry != 0) {
                        int sum = index ^ carry;
                        carry = (carry & index) << 1;
                        index = sum;
                    }
                    patternsIndex[i] = index;
                    // Pattern i is complete. When several patterns end on the same byte, the
                    // lowest index wins because it is checked first.
                    if (index == patterns[i].bytes.length)
                        return i;
                } else {
                    if (index != 0) {
                        // Falls back to the border stored for the matched prefix, and decrements i
                        // so that pattern i tests this same byte again. For example, after 3
                        // matched bytes, index becomes matches[i][2].
                        patternsIndex[i] = matches[i][index - 1];
                        i--;
                    }
                }
            }
        }

        return noDetection;
    }
}
