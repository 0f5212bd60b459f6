/*
 * Each helper resolves a class and a static method by names decoded at runtime, invokes it with
 * the single argument passed in, and returns the result cast to boolean or String. Decoder keys
 * come from seed and random sources combined bitwise. An exception from the target method is
 * unwrapped from InvocationTargetException and rethrown as is.
 */
package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invokes static methods that are resolved by name at runtime through reflection.
 */
public final class ReflectionBridge {

    private ReflectionBridge() { }

    /**
     * Calls a boolean method with a String parameter via reflection.
     */
    public static boolean callBooleanWithString(String value) throws Throwable {
        Class<?> clazz = Class.forName(LibraryLocator.decodeLiteral("",
                (short) (RandomSource.nextInt() ^ 0x1b15ddc ^ SeedGenerator.getSeedInt())));

        Class[] paramTypes = new Class[1];
        int seed = RandomIntSource.nextRandomInt();
        // This equals ~(seed ^ 0x12b5) in its low 16 bits; for seed 0 the key is (short) 0xed4a.
        short key = (short) ((~seed | 0x12b5) & (seed | 0xffffed4a));
        // Rebuilds the encoded parameter type name one code point at a time
        int[] codePoints = new int[16];
        StringCursor reader = new StringCursor("");
        int i = 0;
        while (reader.hasNext()) {
            int encoded = reader.nextCodePoint();
            FlagsMapper codec = FlagsMapper.forFlags(encoded);
            // The shift is 3*key + position; the 16-entry buffer limits the parameter type name to
            // 16 code points.
            codePoints[i] = codec.getValueAt(key + key + key + i + codec.getIndexOf(encoded));
            i++;
        }
        paramTypes[0] = Class.forName(new String(codePoints, 0, i));
        Object[] args = { value };

        int nameKey = RandomSeed.nextSeedInt() ^ 0x1d5245f5;
        int firstSeed = LazyKeyHolder.getKey();
        int secondSeed = LazyKeyHolder.getKey();
        // The keys reduce to firstSeed ^ 0x4274 and nameKey ^ secondSeed; getDeclaredMethod finds
        // only methods declared on clazz itself.
        Method method = clazz.getDeclaredMethod(
            NativeUtils.decodeString("",
                (short) (~firstSeed & 0x4274 | ~0x4274 & firstSeed),
                (short) (nameKey & ~secondSeed | ~nameKey & secondSeed)),
            paramTypes);

        try {
            method.setAccessible(true);
            // A null receiver works only for static methods; a null or non-Boolean result throws
            // on the cast or unboxing.
            Object result = method.invoke(null, args);
            return ((Boolean) result).booleanValue();
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Calls a String method with an int parameter via reflection.
     */
    public static String callStringWithInt(int value) throws Throwable {
        Class<?> clazz = Class.forName(
            ReflectionHelper.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x42fb)));

        Class[] paramTypes = { int.class };
        Object[] args = { value };

        int seed = RandomIntSource.nextRandomInt();
        Method method = clazz.getDeclaredMethod(
            IntegrityChecks.decodeString("",
                (short) (~seed & ~0x33d2 | 0x33d2 & seed)), paramTypes);

        try {
            method.setAccessible(true);
            Object result = method.invoke(null, args);
            return (String) result;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Calls a boolean method with a long parameter via reflection.
     */
    public static boolean callBooleanWithLong(long value) throws Throwable {
        int firstSeed = LazyKeyHolder.getKey();
        // The masked term equals ~(firstSeed ^ 0x8e390db9), then XORed with a fresh random int;
        // the second key is ~(secondSeed ^ 0x14ae).
        short classKey = (short) ((~firstSeed | 0x8e390db9) & (0x71c6f246 | firstSeed) ^ RandomIntSource.nextRandomInt());
        int secondSeed = RandomIntSource.nextRandomInt();
        Class<?> clazz = Class.forName(NativeUtils.decodeString("", classKey,
            (short) (~secondSeed & ~0x14ae | 0x14ae & secondSeed)));

        Class[] paramTypes = { long.class };
        Object[] args = { Long.valueOf(value) };

        int thirdSeed = RuntimeKeyCache.getCachedKeyInt();
        int mask = ~thirdSeed & 0xe1b783fa | 0x1e487c05 & thirdSeed;
        int fourthSeed = LazyKeyHolder.getKey();
        Method method = clazz.getDeclaredMethod(
            IntegrityChecks.decodeStringWithKey("",
                (short) ((~mask | ~fourthSeed) & (fourthSeed | mask))), paramTypes);

        try {
            method.setAccessible(true);
            Object result = method.invoke(null, args);
            return ((Boolean) result).booleanValue();
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
