/*
 * Returns a ConfigHolder read from a static field found by reflection. The class name is built one
 * char at a time from a cursor: each char is FlagsMapper's value at an index derived from two
 * keyed shorts, the char's position and its own mapped index. The field name comes from
 * NativeUtils.decodeString. Any failure during lookup or access is swallowed and yields null.
 */
package melvoRix.bridge;

import java.lang.reflect.Field;

public class ReflectiveFieldLoader {
    public static ConfigHolder loadInstance() {
        int seed = SeedGenerator.getSeedInt();
        int mixed = (~seed | 0xb2d98c84) & (0x4d26737b | seed);
        int random = LazyKeyHolder.getKey();
        short key = (short) ((~mixed | ~random) & (random | mixed));
        int random2 = LazyKeyHolder.getKey();
        short step = (short) ((~random2 | 0xffff82a6) & (random2 | 0x7d59));
        int[] codes = new int[19];
        StringCursor reader = new StringCursor("");
        int length = 0;
        while (true) {
            boolean hasNext = reader.hasNext();
            int increment = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = reader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int offset = mapper.getIndexOf(codePoint);
            // The base index mixes the position with step and key, so the same code point maps to
            // a different char at each position.
            int sum = length * step ^ key;
            // add offset to sum via xor and carry
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            codes[length] = mapper.getValueAt(sum);
            // length += 1 via xor and carry
            while (increment != 0) {
                int partial = length ^ increment;
                increment = (length & increment) << 1;
                length = partial;
            }
        }
        String className = new String(codes, 0, length);
        int seed2 = LazyKeyHolder.getKey();
        int mask = ~seed2 & 0x31884736 | 0xce77b8c9 & seed2;
        int seed3 = LazyKeyHolder.getKey();
        int seed4 = LazyKeyHolder.getKey();
        String fieldName = NativeUtils.decodeString("", (short) ((~seed3 | 0xffffe89b) & (seed3 | 0x1764)), (short) (mask & ~seed4 | ~mask & seed4));
        Object instance = null;
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            instance = field.get(null);
        } catch (Throwable th) {
        }
        // If the field holds another type, this cast throws ClassCastException.
        return (ConfigHolder) instance;
    }
}
