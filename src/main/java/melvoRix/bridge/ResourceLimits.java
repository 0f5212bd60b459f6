/*
 * Parses a delimited string into five long limits. The string is split on a separator built at run
 * time; the first field goes to CacheEntry, and every field is then tested against five prefixes
 * in fixed order. Each prefix is rebuilt character by character through FlagsMapper with
 * key-derived offsets. The first prefix a field starts with picks the limit it sets, and
 * parseValue splits that field again, reads its second part as a number and scales it by a
 * multiplier chosen from its third part. Limits that no field matches stay zero.
 */
package melvoRix.bridge;

public class ResourceLimits extends CacheEntry {
    public final long heapLimit;
    public final long stackLimit;
    public final long threadLimit;
    public final long fileLimit;
    public final long networkLimit;

    public ResourceLimits(String s) {
        this(s, separator());
    }

    private ResourceLimits(String s, String sep) {
        // super must be the first statement, so the split is done inline here and then repeated on
        // the next line.
        super(s.split(sep)[0]);
        String[] parts = s.split(sep);
        long heap = 0L, stack = 0L, thread = 0L, file = 0L, network = 0L;
        // The first field is tested too; if several fields match the same prefix, the last one
        // wins.
        for (String s2 : parts) {
            int seedValue = LazyKeyHolder.getKey();
            // Because 0x71c6f6a8 is the complement of 0x8e390957, heapMask equals seedValue XOR
            // 0x8e390957; heapStep below is likewise randomValue XOR heapMask.
            int heapMask = (seedValue | 0x8e390957) & (~seedValue | 0x71c6f6a8);
            short heapBase = (short) (RandomSource.nextInt() ^ 0x54a);
            int randomValue = RandomSource.nextInt();
            short heapStep = (short) (~randomValue & heapMask | ~heapMask & randomValue);
            int[] heapChars = new int[5];
            StringCursor heapReader = new StringCursor("");
            int heapLength = 0;
            while (heapReader.hasNext()) {
                int ch = heapReader.next();
                FlagsMapper codec;
                FlagsMapper heapCodec = codec = FlagsMapper.forFlags(ch);
                int code = codec.getIndexOf(ch);
                int step = heapLength * heapStep;
                // sum is step XOR heapBase, so position 0 is offset by heapBase alone and position
                // 1 by heapBase XOR heapStep.
                int sum = (step | heapBase) & (~heapBase | ~step);
                // adds code to sum by carry propagation
                while (code != 0) {
                    int partial = sum ^ code;
                    code = (sum & code) << 1;
                    sum = partial;
                }
                // The shifted index is mapped back to a character by the same codec; heapChars has
                // room for five characters.
                heapChars[heapLength] = heapCodec.getValueAt(sum);
                heapLength++;
            }
            // new String(int[], offset, count) reads the code points and uses only the filled part
            // of the array.
            if (s2.startsWith(new String(heapChars, 0, heapLength))) {
                heap = parseValue(s2);
            } else {
                int keyValue = LazyKeyHolder.getKey();
                // stackMask is the complement of keyValue XOR 0xce77cb54; the two shorts passed
                // below reduce to stackMask XOR secureFirst and secureSecond XOR 0xfbc.
                int stackMask = (~keyValue | 0xce77cb54) & (0x318834ab | keyValue);
                int secureFirst = LazyKeyHolder.getKey();
                int secureSecond = LazyKeyHolder.getKey();
                if (s2.startsWith(NativeUtils.decodeString("", (short) ((~stackMask | ~secureFirst) & (secureFirst | stackMask)),
                        (short) (~secureSecond & 0xfbc | ~0xfbc & secureSecond)))) {
                    stack = parseValue(s2);
                } else {
                    int threadRandom = RandomSource.nextInt();
                    // Since & binds tighter than ^, threadKey is the complement of threadRandom
                    // XOR 0xfe4eff01, then XORed with the seed.
                    short threadKey = (short) ((~threadRandom | 0xfe4eff01) & (0x1b100fe | threadRandom) ^ SeedGenerator.getSeedInt());
                    int[] threadChars = new int[13];
                    StringCursor threadReader = new StringCursor("");
                    int threadLength = 0;
                    while (threadReader.hasNext()) {
                        int ch = threadReader.next();
                        FlagsMapper codec;
                        // Each index is shifted by threadLength XOR threadKey.
                        threadChars[threadLength] = (codec = FlagsMapper.forFlags(ch)).getValueAt(((~threadLength | ~threadKey) & (threadKey | threadLength)) + codec.getIndexOf(ch));
                        // Uses (a & b) + (a | b) = a + b to add one: for 2 this gives 0 + 3 = 3.
                        threadLength = (threadLength & 1) + (threadLength | 1);
                    }
                    if (s2.startsWith(new String(threadChars, 0, threadLength))) {
                        thread = parseValue(s2);
                    } else {
                        int cachedKey = LazyKeyHolder.getKey();
                        // The key reduces to the complement of cachedKey XOR 0x85.
                        if (s2.startsWith(ReflectionUtil.decodeStringWithShift("",
                                (short) ((~cachedKey | 0x85) & (cachedKey | 0xffffff7a))))) {
                            file = parseValue(s2);
                        } else {
                            short networkKey = (short) (LazyKeyHolder.getKey() ^ 0x58ae);
                            int[] networkChars = new int[11];
                            StringCursor networkReader = new StringCursor("");
                            int networkLength = 0;
                            while (networkReader.hasNext()) {
                                int ch = networkReader.next();
                                FlagsMapper codec;
                                // Here the offset is subtracted, and it grows by one at each
                                // position.
                                networkChars[networkLength] = (codec = FlagsMapper.forFlags(ch)).getValueAt(codec.getIndexOf(ch) - (networkKey + networkLength));
                                // increments networkLength by carry propagation
                                int carry = 1;
                                while (carry != 0) {
                                    int partial = networkLength ^ carry;
                                    carry = (networkLength & carry) << 1;
                                    networkLength = partial;
                                }
                            }
                            if (s2.startsWith(new String(networkChars, 0, networkLength))) {
                                network = parseValue(s2);
                            }
                        }
                    }
                }
            }
        }
        this.heapLimit   = heap;
        this.stackLimit  = stack;
        this.threadLimit = thread;
        this.fileLimit   = file;
        this.networkLimit = network;
    }

    // Decodes the separator between the entries of the input string
    private static String separator() {
        int cachedKey = LazyKeyHolder.getKey();
        // The first short is the complement of cachedKey XOR 0x1467; the second is a fresh key XOR
        // 0xfffffdaf.
        return ProtectionUtils.decodeString("", (short) ((~cachedKey | 0x1467) & (cachedKey | 0xffffeb98)), (short) (LazyKeyHolder.getKey() ^ 0xfffffdaf));
    }

    private long parseValue(String s) {
        short sepKey = (short) (LazyKeyHolder.getKey() ^ 0x3813712c ^ RandomSeed.nextSeedInt());
        int[] sepChars = new int[3];
        StringCursor sepReader = new StringCursor("");
        int sepLength = 0;
        while (sepReader.hasNext()) {
            int ch = sepReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(ch);
            int code = codec.getIndexOf(ch);
            // The mask cycles through KeyTable.keys, wrapping by modulo if the separator is longer
            // than the table.
            short mask = KeyTable.keys[sepLength % KeyTable.keys.length];
            int doubled = sepKey + sepKey;
            // By the (a & b) + (a | b) identity this is doubled + sepLength; for sepKey 3 at
            // position 1 it is 6 + 1 = 7.
            int offset = (doubled & sepLength) + (doubled | sepLength);
            // The index is shifted by mask XOR offset; the separator has room for three
            // characters.
            sepChars[sepLength] = codec.getValueAt(((~mask | ~offset) & (mask | offset)) + code);
            sepLength++;
        }
        String sep = new String(sepChars, 0, sepLength);
        String[] parts = s.split(sep);
        // The field must split into at least three parts, with parts[1] the number and parts[2]
        // the tier; fewer throws ArrayIndexOutOfBoundsException.
        String tier = parts[2];
        int keyFirst = LazyKeyHolder.getKey();
        int keySecond = LazyKeyHolder.getKey();
        long multiplier;
        if (tier.equals(ReflectionUtil.decodeStringWithKey("", (short) (~keyFirst & 0x24e1 | ~0x24e1 & keyFirst), (short) (~keySecond & 0x2365 | ~0x2365 & keySecond)))) {
            long cachedKey = LazyKeyHolder.getKey();
            // The int key is sign-extended to long and XORed with the constant, so a negative key
            // also sets the high bits.
            multiplier = ~cachedKey & 0x287920e1b7f8a4L | ~0x287920e1b7f8a4L & cachedKey;
        } else {
            int randomKey = RandomIntSource.nextRandomInt() ^ 0xe1ecabcb;
            int secureValue = LazyKeyHolder.getKey();
            // unitKey is randomKey XOR secureValue, cut to a short.
            short unitKey = (short) (randomKey & ~secureValue | ~randomKey & secureValue);
            int[] unitChars = new int[2];
            StringCursor unitReader = new StringCursor("");
            int unitLength = 0;
            while (unitReader.hasNext()) {
                int ch = unitReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(ch);
                // Each index is shifted by twice unitKey plus the position.
                unitChars[unitLength] = codec.getValueAt(unitKey + unitKey + unitLength + codec.getIndexOf(ch));
                // increments unitLength by carry propagation
                int carry = 1;
                while (carry != 0) {
                    int partial = unitLength ^ carry;
                    carry = (unitLength & carry) << 1;
                    unitLength = partial;
                }
            }
            if (tier.equals(new String(unitChars, 0, unitLength))) {
                // Tiers scale by 2^20 or 2^30; any other tier leaves the number unscaled.
                multiplier = 1048576L;
            } else if (tier.equals(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x3e7a)))) {
                multiplier = 1073741824L;
            } else {
                multiplier = 1L;
            }
        }
        // Long.parseLong throws NumberFormatException on a non-numeric part, and the product wraps
        // on overflow; 4 with the 2^20 multiplier gives 4194304.
        return Long.parseLong(parts[1]) * multiplier;
    }
}
