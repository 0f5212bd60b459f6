/*
 * Static helpers for reflective calls, string decoding, byte reading and process checks.
 * invokeWithContext and invokeStaticDefault load a class and a method from decoded names and call
 * the method statically. invokeWithContext tries a no-argument method first; if that is missing,
 * it calls a one-parameter overload with a Context produced by a second reflectively called static
 * method. decodeString and decodeStringKeyed map each code point through its FlagsMapper table
 * using different shifts. isAppProcess combines a UID threshold with
 * ResourceScanner.matchesFieldValue, and inRange scans ResourceScanner.seeds.
 */
package melvoRix.bridge;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ProtectionUtils {

    public static void invokeWithContext() {
        try {
            int seed = SeedGenerator.getSeedInt();
            // 0xb2d9cc46 and 0x4d2633b9 are bitwise complements, so the mask expression equals
            // seed ^ 0x4d2633b9. That value is then XORed with LazyKeyHolder.getKey(), and only
            // its low 16 bits survive the short cast.
            final String targetClassName = ReflectionHelper.decodeString("", (short) ((~seed | 0xb2d9cc46) & (0x4d2633b9 | seed) ^ LazyKeyHolder.getKey()));

            short nameKey = (short) (LazyKeyHolder.getKey() ^ 0xfffffdc1);
            int[] nameChars = new int[2];
            int nameLength = 0;
            for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); nameLength += 1) {
                int enc = cursor.nextCodePoint();
                FlagsMapper mapper = FlagsMapper.forFlags(enc);
                // Three times the key plus the position is subtracted from each index. The 2-slot
                // buffer bounds the method name's length.
                nameChars[nameLength] = mapper.getValueAt(mapper.getIndexOf(enc) - (nameKey + nameKey + nameKey + nameLength));
            }
            final String contextMethodName = new String(nameChars, 0, nameLength);

            Method selectedMethod;
            boolean useStaticContextFactory;

            // The labeled block exits with selectedMethod set, either by the zero-argument lookup
            // via break or by the one-parameter lookup below. useStaticContextFactory records
            // which lookup succeeded, and every other path returns.
            lookup:
            {
                Class<?> targetClass;
                try {
                    targetClass = Class.forName(targetClassName);
                    try {
                        selectedMethod = targetClass.getDeclaredMethod(contextMethodName);
                        useStaticContextFactory = false;
                        break lookup;
                    } catch (final NoSuchMethodException missingZeroArgMethod) {
                        // fall back to the overload that takes a Context
                    }
                } catch (final Exception e) {
                    // A class that cannot be loaded, or any lookup error other than
                    // NoSuchMethodException, ends the call quietly.
                    return;
                }

                short paramKey = (short) (LazyKeyHolder.getKey() ^ 0xffffeb3a);
                int paramSeed = LazyKeyHolder.getKey();
                // (~s & ~m) | (m & s) keeps the bits where s and m agree, so it is ~(s ^ 0x7c0f).
                // For example, a seed of 0 gives low 16 bits of 0x83f0.
                short paramOffset = (short) (~paramSeed & ~0x7c0f | 0x7c0f & paramSeed);
                int[] paramChars = new int[23];
                int paramLength = 0;
                for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); paramLength += 1) {
                    int enc = cursor.nextCodePoint();
                    FlagsMapper mapper = FlagsMapper.forFlags(enc);
                    // Each index is shifted forward by the key plus the position and back by the
                    // offset. The class name must fit in 23 characters.
                    paramChars[paramLength] = mapper.getValueAt(paramKey + paramLength + mapper.getIndexOf(enc) - paramOffset);
                }
                final String paramClassName = new String(paramChars, 0, paramLength);

                try {
                    // getDeclaredMethod accepts any visibility but ignores inherited methods. The
                    // overload must take exactly one parameter of the decoded type.
                    selectedMethod = targetClass.getDeclaredMethod(contextMethodName, Class.forName(paramClassName));
                    useStaticContextFactory = true;
                } catch (final Exception e) {
                    return;
                }
            }

            Object[] contextArgs;
            try {
                if (!useStaticContextFactory) {
                    // The zero-argument variant is invoked with a null receiver, which requires a
                    // static method, and finishes the call. Only the one-parameter variant
                    // continues to the factory lookup below.
                    selectedMethod.invoke(null);
                    return;
                }
                contextArgs = new Object[1];
            } catch (final InvocationTargetException reflective) {
                // An exception thrown inside the invoked method goes to SneakyThrow.sneakyThrow,
                // while reflection failures fall to the next catch and end the call.
                SneakyThrow.sneakyThrow(reflective.getTargetException());
                return;
            } catch (final Exception e) {
                return;
            }

            int factorySeed = LazyKeyHolder.getKey();
            // The key uses the same agree-bits form as paramOffset, so it equals ~(factorySeed ^
            // 0x2a8b) before truncation to short.
            final String factoryClassName = LibraryLocator.decodeLiteral("", (short) (~factorySeed & ~0x2a8b | 0x2a8b & factorySeed));
            Class<?> factoryClass;
            Class<?>[] noParams;
            Object[] noArgs;
            try {
                factoryClass = Class.forName(factoryClassName);
                noParams = new Class[0];
                noArgs = new Object[0];
            } catch (final Exception e) {
                return;
            }

            int factoryKeySeed = LazyKeyHolder.getKey();
            // 0xffffb874 is the complement of 0x478b, so this expression is exactly factoryKeySeed
            // ^ 0x478b.
            short factoryKey = (short) ((~factoryKeySeed | 0xffffb874) & (factoryKeySeed | 0x478b));
            int[] factoryChars = new int[2];
            int factoryLength = 0;
            for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); factoryLength += 1) {
                int enc = cursor.nextCodePoint();
                FlagsMapper mapper = FlagsMapper.forFlags(enc);
                factoryChars[factoryLength] = mapper.getValueAt(factoryKey + factoryLength + mapper.getIndexOf(enc));
            }
            final String factoryMethodName = new String(factoryChars, 0, factoryLength);

            try {
                final Method factoryMethod = factoryClass.getDeclaredMethod(factoryMethodName, noParams);
                final Object ctx;
                try {
                    factoryMethod.setAccessible(true);
                    // The factory is called statically with no arguments. Its result is cast to
                    // Context and becomes the selected method's only argument. A result of another
                    // type makes the cast throw ClassCastException, which the catch below
                    // swallows.
                    ctx = factoryMethod.invoke(null, noArgs);
                } catch (final InvocationTargetException reflective) {
                    throw reflective.getCause();
                }
                contextArgs[0] = (Context) ctx;
                selectedMethod.invoke(null, contextArgs);
            } catch (final InvocationTargetException reflective) {
                SneakyThrow.sneakyThrow(reflective.getTargetException());
            } catch (final Exception e) {
                // failures are ignored
            }
        } catch (final Throwable thrown) {
            // Throwables escaping the inner handlers are rethrown unchanged without being
            // declared.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns true only when the decoded string's first char has code 11 and the XOR of all its
     * chars is 0. With two chars, the second must also be 11, since 11 ^ 11 is 0; a one-char
     * result gives 11 and so false. An empty decoded string makes charAt(0) throw.
     */
    public static boolean checksumMatches(final String checksumEntry) {
        int seed = LazyKeyHolder.getKey();
        // 0xffff8bb0 is the complement of 0x744f, so the key is seed ^ 0x744f, truncated to short.
        short key = (short) ((~seed | 0xffff8bb0) & (seed | 0x744f));
        int[] chars = new int[2];
        int index = 0;
        for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); index += 1) {
            int enc = cursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(enc);
            chars[index] = mapper.getValueAt(key + key + key + index + mapper.getIndexOf(enc));
        }
        final String expected = new String(chars, 0, index);

        return expected.charAt(0) != 11 ? false
                : expected.chars().reduce(0, (acc, node) ->  acc ^ node) == 0;
    }

    /**
     * Each code point becomes the value in its FlagsMapper table at its index minus (key +
     * position) plus offset. With key 5 and offset 2, position 0 reads index pos - 3, and position
     * 1 reads pos - 4.
     */
    public static String decodeString(final String input, final short key, final short offset) {
        int[] chars = new int[input.length()];
        int index = 0;
        for (StringCursor cursor = new StringCursor(input); cursor.hasNext(); index+=1) {
            int enc = cursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(enc);
            int pos = mapper.getIndexOf(enc);
            int decoded = mapper.getValueAt(pos - (key + index) + offset);
            chars[index] = decoded;
        }
        return new String(chars, 0, index);
    }

    /**
     * The two masks are complements, so the threshold is seed ^ 0xe1b6a334. The check passes when
     * the process UID is at least that value, compared as signed ints.
     */
    public static boolean isAppUid() {
        int seed = RuntimeKeyCache.getCachedKeyInt();
        return android.os.Process.myUid() >= ((~seed | 0x1e495ccb) & (0xe1b6a334 | seed));
    }

    /**
     * By precedence, the shift is the KeyTable byte at position modulo the table length, XORed
     * with (position * offset + key). For example, position 2, offset 3, key 1 and key byte 4 give
     * 4 ^ 7 = 3, so index pos - 3 is read.
     */
    public static String decodeStringKeyed(final String input, final short key, final short offset) {
        int[] chars = new int[input.length()];
        int index = 0;
        for (StringCursor cursor = new StringCursor(input); cursor.hasNext(); index+=1) {
            int enc = cursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(enc);
            int pos = mapper.getIndexOf(enc);
            int decoded = mapper.getValueAt(pos - (KeyTable.keyBytes[index % KeyTable.keyBytes.length] ^ index * offset + key));
            chars[index] = decoded;
        }
        return new String(chars, 0, index);
    }

    /**
     * For each key, computes the Knuth-Morris-Pratt prefix function: prefix[i][k] is the length of
     * the longest proper prefix of bytes[0..k] that is also a suffix of it. For example, bytes
     * {1,2,1,2,3} yield {0,0,1,2,0}. Entry 0 is always 0, and an empty key gives an empty row.
     */
    public static int[][] buildPrefixTable(final ByteArrayKey[] keys) {
        int[][] prefix = new int[keys.length][];
        for (int i = 0; i < keys.length; i+=1) {
            prefix[i] = new int[keys[i].bytes.length];
            int j = 0;
            for (int k = 1; k < keys[i].bytes.length; k+=1) {
                // On a mismatch, j falls back to the next shorter matched prefix instead of
                // restarting at zero. This keeps each row's cost linear in the key length.
                while (j > 0 && keys[i].bytes[k] != keys[i].bytes[j]) {
                    j = prefix[i][j - 1];
                }
                if (keys[i].bytes[k] == keys[i].bytes[j]) {
                    j++;
                } else {
                    j = 0;
                }
                prefix[i][k] = j;
            }
        }
        return prefix;
    }

    public static boolean isAppProcess() {
        // The UID check runs first and short-circuits, so ResourceScanner.matchesFieldValue is
        // consulted only when the UID passes.
        return isAppUid() && !ResourceScanner.matchesFieldValue();
    }

    /**
     * Reads 8 bytes big-endian starting at offset. The 0xff mask stops negative bytes from
     * sign-extending, so six zero bytes followed by 0x01 0xFF give 0x1FF. The caller must leave 8
     * bytes after offset, or the array index throws.
     */
    public static long readLong(final byte[] arr, final int offset) {
        long val = 0;
        for (int i = 0; i < 8; i+=1) {
            long b = arr[offset + i] & 0xff;
            val = val << 8 | b;
        }
        return val;
    }

    /**
     * Both bounds are inclusive. Zero entries in ResourceScanner.seeds never match, so inRange(0,
     * 0) is always false, and a null array also gives false.
     */
    public static boolean inRange(final long start, final long end) {
        if (ResourceScanner.seeds == null) {
            return false;
        } else {
            for (long n : ResourceScanner.seeds) {
                if (n != 0 && n >= start && n <= end) {
                        return true;
                }
            }
            return false;
        }
    }

    /**
     * Big-endian over length bytes, after checking that startIndex + length fits in arr; for
     * example, {0x12, 0x34} with length 2 gives 0x1234. With length above 4, earlier bytes shift
     * out, so only the last four affect the result.
     */
    public static int readInt(final byte[] arr, final int startIndex, final int length) {
        if (startIndex + length > arr.length) {
            throw new IllegalArgumentException();
        } else {
            int val = 0;
            for (int i = 0; i < length; i+=1) {
                val = val << 8 | (0xff & arr[startIndex + i]);
            }
            return val;
        }
    }

    /**
     * Returns null if opening or reading fails at any point, instead of returning a partial array.
     * An empty file gives an empty array. Each line's default-charset bytes are decoded again as
     * UTF-8.
     */
    public static String[] readLines(final String filename) {
        ArrayList<String> ret = new ArrayList<>();
        try
        {
            try (BufferedReader theFile = new BufferedReader(new FileReader(filename))) {
                for (String s = theFile.readLine(); s != null; s = theFile.readLine()) {
                    ret.add(new String(s.getBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        catch (Exception ex) {
            return null;
        }
        ret.trimToSize();
        String[] r = new String[ret.size()];
        ret.toArray(r);
        return r;
    }



    /**
     * The class-name shift is key ^ position, since (a | b) & (~a | ~b) is XOR, and the key is
     * seed ^ 0x5ce0. The declared zero-parameter method is made accessible and called statically,
     * and its own exceptions are unwrapped and propagate under throws Throwable.
     */
    public static void invokeStaticDefault() throws Throwable {

            int seed = RandomSeed.nextSeedInt();
            short key = (short) (~seed & 0x5ce0 | ~0x5ce0 & seed);
            int[] chars = new int[20];
            int index = 0;
            for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); index += 1) {
                int enc = cursor.nextCodePoint();
                FlagsMapper mapper = FlagsMapper.forFlags(enc);
                chars[index] = mapper.getValueAt(mapper.getIndexOf(enc) - ((key | index) & (~key | ~index)));
            }
            final Class<?> targetClass = Class.forName(new String(chars, 0, index));
            final Class<?>[] noParams = new Class[0];
            final Object[] noArgs = new Object[0];
            final Method imm = targetClass.getDeclaredMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3017),
                    (short) (LazyKeyHolder.getKey() ^ 0x588d)), noParams);

            try {
                imm.setAccessible(true);
                imm.invoke(null, noArgs);
            } catch (final InvocationTargetException reflective) {
                throw reflective.getCause();
            }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
