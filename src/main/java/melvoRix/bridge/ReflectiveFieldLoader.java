package melvoRix.bridge;

import java.lang.reflect.Field;

public class ReflectiveFieldLoader {
    public static ConfigHolder loadInstance() {
        int seed = SeedGenerator.getSeedInt();
        int mixed = (~seed | 0xb2d98c84) & (0x4d26737b | seed);
        int random = SecureRandomSource.nextSecureInt();
        short key = (short) ((~mixed | ~random) & (random | mixed));
        int random2 = SecureRandomSource.nextSecureInt();
        short step = (short) ((~random2 | 0xffff82a6) & (random2 | 0x7d59));
        int[] codes = new int[19];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (true) {
            boolean hasNext = reader.hasNext();
            int increment = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = reader.next();
            CharMapper mapper = CharMapper.forCodePoint(codePoint);
            int offset = mapper.toOffset(codePoint);
            int sum = length * step ^ key;
            // add offset to sum via xor and carry
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            codes[length] = mapper.fromOffset(sum);
            // length += 1 via xor and carry
            while (increment != 0) {
                int partial = length ^ increment;
                increment = (length & increment) << 1;
                length = partial;
            }
        }
        String className = new String(codes, 0, length);
        int seed2 = SeedSourceX.getSeed();
        int mask = ~seed2 & 0x31884736 | 0xce77b8c9 & seed2;
        int seed3 = SeedSourceX.getSeed();
        int seed4 = SeedSourceX.getSeed();
        String fieldName = PairedStringDecoder.decode("", (short) ((~seed3 | 0xffffe89b) & (seed3 | 0x1764)), (short) (mask & ~seed4 | ~mask & seed4));
        Object instance = null;
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            instance = field.get(null);
        } catch (Throwable th) {
        }
        return (ConfigHolder) instance;
    }
}
