/*
 * Splits a spec string into fields: two hex numbers in the first field, four flag characters, a
 * third hex number, a label, a decimal number and a trailing suffix. The separators, several
 * indexes and the expected flag characters come from runtime keys, not literals.
 */
package melvoRix.bridge;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ParsedSpec {
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final boolean flagD;
    public final String labelText;
    public final String suffixText;
    public final long valueA;
    public final long valueB;
    public final long valueC;
    public final long valueD;

    public ParsedSpec(String input) {
        int keyMask = LazyKeyHolder.getKey() ^ 0xCE77F7CF;
        int cachedKey = RuntimeKeyCache.getCachedKeyInt();
        String separator = NativeUtils.decodeString("", (short) (~cachedKey & ~0x289D | 0x289D & cachedKey), (short) (keyMask ^ RuntimeKeyCache.getCachedKeyInt()));
        List parts = new ArrayList<>(Arrays.asList(input.split(separator)));
        // Empty parts are dropped, so consecutive separators add no field and every index below
        // counts only non-empty parts; too few parts throw IndexOutOfBoundsException.
        parts.removeAll(Collections.singleton(""));

        String obfuscated = (String) parts.get(0);
        int baseSeed = LazyKeyHolder.getKey();
        short base = (short) ((~baseSeed | 0xFFFFC386) & (baseSeed | 0x3C79));
        short delta = (short) (LazyKeyHolder.getKey() ^ 0x7E57);
        int[] decoded = new int[1];
        StringCursor cursor = new StringCursor("");
        int idx = 0;
        // decodes the separator between the two hex values of the first part
        while (cursor.hasNext()) {
            int key = cursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(key);
            int pos = mapper.getValueAt(mapper.getIndexOf(key) - (KeyTable.values[idx % KeyTable.values.length] ^ (idx * delta + base)));
            decoded[idx++] = pos;
        }
        // The first field holds two hex numbers separated by the decoded string;
        // BigInteger.longValue keeps only the low 64 bits of a longer value.
        String[] segments = obfuscated.split(new String(decoded, 0, idx));
        String hexA = segments[0];
        valueA = new BigInteger(hexA, 0x10).longValue();
        String hexB = segments[1];
        valueB = new BigInteger(hexB, 0x10).longValue();

        String flagsRaw = (String) parts.get(1);
        flagA = flagsRaw.charAt(0) == (RuntimeKeyCache.getCachedKeyInt() ^ 0xE1B7FCD6);
        flagB = flagsRaw.charAt(1) == (RuntimeKeyCache.getCachedKeyInt() ^ 0xE1B7FCD3);
        int indexSeed = LazyKeyHolder.getKey();
        int thirdIndex = ~indexSeed & 0x8E39131E | 0x71C6ECE1 & indexSeed;
        flagC = flagsRaw.charAt(thirdIndex) == (RuntimeKeyCache.getCachedKeyInt() ^ 0xE1B7FCDC);
        char fourth = flagsRaw.charAt(3);
        int flagSeed = RandomSeed.nextSeedInt();
        // Unlike the three flags above, flagD is true when the fourth character does not match.
        flagD = fourth != ((~flagSeed | 0xE2AD85D4) & (0x1D527A2B | flagSeed));

        // The same key-derived index picks both the third flag character and the field holding the
        // third hex number.
        String hexC = (String) parts.get(thirdIndex);
        valueC = new BigInteger(hexC, 0x10).longValue();
        labelText = (String) parts.get(3);
        int digitsSeed = LazyKeyHolder.getKey();
        String digits = (String) parts.get((~digitsSeed | 0x71C6ECE7) & (0x8E391318 | digitsSeed));
        // Long.parseLong throws NumberFormatException if this field is not a plain decimal number.
        valueD = Long.parseLong(digits);

        // Fields after the fifth are joined back into the suffix with the separator; with five
        // parts or fewer the suffix stays empty.
        String suffixStart = parts.size() > 5 ? (String) parts.get(5) : "";
        StringBuilder builder = new StringBuilder(suffixStart);
        int size = parts.size();
        int sizeSeed = RandomIntSource.nextRandomInt();
        if (size > ((~sizeSeed | 0x1E132676) & (0xE1ECD989 | sizeSeed))) {
            for (int i = 6; i < parts.size(); i++) {
                builder.append(separator);
                builder.append((String) parts.get(i));
            }
        }
        suffixText = builder.toString();
    }
}
