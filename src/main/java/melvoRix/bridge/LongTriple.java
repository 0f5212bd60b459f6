/*
 * Immutable triple of longs that can be parsed from a delimited string and rendered back to one.
 * The string constructor builds a one-character delimiter, splits on it literally, and parses up
 * to three fields in order into first, second and third. A missing or non-numeric field becomes 0.
 * toString joins the values with a separator that it builds on each call.
 */
package melvoRix.bridge;

import java.util.regex.Pattern;

public class LongTriple {
    public final long first;
    public final long second;
    public final long third;

    public LongTriple(final long first, final long second, final long third) {
        super();
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public LongTriple(final String s) {
        super();
        final short key = (short) (LazyKeyHolder.getKey() ^ 0x396d);
        final int[] codePoints = new int[1];
        final StringCursor cursor = new StringCursor("~");
        int index = 0;
        while (cursor.hasNext()) {
            final int codePoint = cursor.nextChar();
            final FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int value = mapper.getIndexOf(codePoint);
            final short tableKey = KeyTable.keys[index % KeyTable.keys.length];
            final int mix = key + key + index;
            // This is tableKey XOR (2*key + index); the loop below then adds the character's index
            // into it with carry arithmetic.
            int sum = (~tableKey | ~mix) & (tableKey | mix);
            // adds the decoded value with carry arithmetic
            while (value != 0) {
                final int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            codePoints[index] = mapper.getValueAt(sum);
            // (index | 1) + (index & 1) equals index + 1. For index 0 it gives 1 + 0 = 1; for
            // index 1 it gives 1 + 1 = 2.
            index = (index | 1) + (index & 1);
        }
        // Pattern.quote makes the delimiter match literally even if it is a regex metacharacter.
        // split drops trailing empty fields, so input "7d8" with delimiter d yields two fields and
        // third stays 0.
        final String[] split = s.split(Pattern.quote(new String(codePoints, 0, index)));
        final int length = split.length;
        // long1 feeds third; it keeps this 0 when the third field is absent or its parse fails.
        long long1 = 0L;
        long long2;
        if (length >= 1) {
            try {
                // A non-numeric or overflowing first field, such as "abc", falls back to 0 instead
                // of failing construction.
                long2 = Long.parseLong(split[0]);
            } catch (NumberFormatException e) {
                long2 = 0L;
            }
        } else {
            long2 = 0L;
        }
        long long3;
        if (split.length >= 2) {
            try {
                long3 = Long.parseLong(split[1]);
            } catch (NumberFormatException e) {
                long3 = 0L;
            }
        } else {
            long3 = 0L;
        }
        if (split.length >= 3) {
            try {
                long1 = Long.parseLong(split[2]);
            } catch (NumberFormatException e) {}
        }
        this.first = long2;
        this.second = long3;
        this.third = long1;
    }

    @Override
    public String toString() {
        final long first = this.first;
        final int seed = RandomSource.nextInt();
        final int seed2 = RandomSource.nextInt();
        // The separator is recomputed on every call, using two fresh values from RandomSource.
        final String convert = ReflectionUtil.decodeStringWithKey("",
                (short) (~seed & 0x3a6c | ~0x3a6c & seed), (short) (~seed2 & 0x332a | ~0x332a & seed2));
        final StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(convert);
        sb.append(this.second);
        sb.append(convert);
        sb.append(this.third);
        return sb.toString();
    }
}
