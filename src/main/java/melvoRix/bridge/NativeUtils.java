/*
 * Static helpers that resolve classes, methods and fields reflectively from names built at run
 * time, using the same StringCursor and FlagsMapper loops. The class also provides a
 * stream-to-file copy, a four-byte header test, counter updates and a context initializer. Most
 * reflective helpers swallow lookup failures and return null or do nothing. checkHook and
 * initContext instead unwrap InvocationTargetException so the target's own exception surfaces, and
 * rethrow lets checked throwables leave methods that declare none. The shared state lives in
 * static fields of other classes: CounterHolder, Counters2, Counters and CounterD.
 */
package melvoRix.bridge;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NativeUtils {
    /**
     * Resolves a class and a no-argument static method by built names, invokes it with no receiver
     * and unboxes the result to boolean. Any failure, including the target's own unwrapped
     * exception, leaves through rethrow unchecked.
     */
    public static boolean checkHook() {
        try {
            Class<?> ref = Class.forName(IntegrityChecks.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 12393)));
            Class[] types = new Class[0];
            Object[] noArgs = new Object[0];
            int seed = LazyKeyHolder.getKey();
            // The two masks are bitwise complements, so this picks 0xce77f734's bits where seed is
            // 0 and 0x318808cb's bits where seed is 1, which equals seed ^ 0xce77f734.
            int key = ~seed & 0xce77f734 | 0x318808cb & seed;
            int seed2 = LazyKeyHolder.getKey();
            // (~a | ~b) & (b | a) equals a ^ b, so the name key is key XORed with a second
            // getKey() read, truncated to short.
            Method method = ref.getDeclaredMethod(LibraryLocator.decodeLiteral("", (short) ((~key | ~seed2) & (seed2 | key))), types);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (Boolean) result;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Stores len into Counters2.count only when it exceeds CounterHolder.count, which setMaxLength
     * records. Otherwise it copies CounterD.count into Counters.pendingCount and leaves Counters2
     * untouched. For example, with CounterHolder.count at 10, len 12 sets Counters2.count to 12,
     * while len 10 takes the other branch.
     */
    public static void applyLength(int len) {
        if (len > CounterHolder.count) {
            Counters2.count = len;
        } else {
            Counters.pendingCount = CounterD.count;
        }
    }

    /**
     * Shifts each mapped index down by (key1 & i) + (key1 | i) + key2, and since (a & b) + (a | b)
     * equals a + b, that is key1 + i + key2. For example, key1 5, key2 2 and i 3 give 1 + 7 + 2 =
     * 10, which is 5 + 3 + 2.
     */
    public static String decodeString(String str, short key1, short key2) {
        int[] temp = new int[str.length()];
        StringCursor cursor = new StringCursor(str);
        int i = 0;
        while (cursor.hasNext()) {
            int c = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(c);
            temp[i] = mapper.getValueAt((mapper.getIndexOf(c) - (key1 & i) - (key1 | i)) - key2);
            i++;
        }
        return new String(temp, 0, i);
    }

    /**
     * Resolves a class and then a public static String field, both by built names, and returns at
     * most the first 32 characters of the field's value. A missing class, a missing field or any
     * Exception on access yields null.
     */
    public static String readVersionString() {
        int seed = RandomIntSource.nextRandomInt();
        String refName = AppBootstrap.decodeWithKey("", (short) ((~seed | 0x37ee) & (seed | 0xffffc811)));
        Class ref;
        try {
            ref = Class.forName(refName);
        } catch (Exception ignored) {
            return null;
        }
        int seed2 = RandomSeed.nextSeedInt();
        // (~x | C) & (x | ~C) equals x ^ ~C, and ~0xfffff44d is 0xbb2, so s is seed2 ^ 0xbb2
        // truncated to short.
        short s = (short) ((~seed2 | 0xfffff44d) & (seed2 | 0xbb2));
        short s2 = (short) (RandomSeed.nextSeedInt() ^ 0x407e);
        int[] temp = new int[5];
        StringCursor cursor = new StringCursor("");
        int i = 0;
        while (cursor.hasNext()) {
            int c = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(c);
            temp[i] = mapper.getValueAt(mapper.getIndexOf(c) - (s + i) - s2);
            i++;
        }
        String className = new String(temp, 0, i);
        try {
            String version = (String) ref.getField(className).get(null);
            return version.substring(0, Math.min(version.length(), 32));
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * FileOutputStream truncates any existing content, so the copy replaces the file's data. The
     * output stream is closed on both paths, and a close failure after an error is attached as
     * suppressed so the first error still propagates. The input stream is left open for the
     * caller.
     */
    public static void copyStream(InputStream in, File file) throws IOException {
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream out = new FileOutputStream(file);
        int seed = RandomSource.nextInt();
        // The masks are complements, so the buffer length is seed ^ 0x01b17e1f and changes with
        // each random seed.
        int bufLen = (~seed | 0xfe4e81e0) & (0x1b17e1f | seed);
        try {
            byte[] buffer = new byte[bufLen];
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            try {
                out.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        out.close();
    }

    /**
     * Has the same shape as readVersionString: resolve a class, then a public static String field,
     * and return at most 32 characters, or null on any Exception.
     */
    public static String readSystemProperty() {
        int seed = LazyKeyHolder.getKey();
        short mask = (short) ((~seed | 0x4fb0) & (seed | 0xffffb04f));
        short step = (short) (LazyKeyHolder.getKey() ^ 0xffff9315);
        int[] result = new int[16];
        StringCursor cursor = new StringCursor("");
        int i = 0;
        while (cursor.hasNext()) {
            int ch = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(ch);
            int val = mapper.getIndexOf(ch);
            short k = KeyTable.values[i % KeyTable.values.length];
            int mx = i * step;
            // (mx & mask) + (mx | mask) equals mx + mask, and the next line's (~k | ~offset) & (k
            // | offset) equals k ^ offset. Position i is therefore shifted by KeyTable.values[i %
            // length] ^ (i * step + mask).
            int offset = (mx & mask) + (mx | mask);
            result[i] = mapper.getValueAt(val - ((~k | ~offset) & (k | offset)));
            i++;
        }
        String clsName = new String(result, 0, i);
        Class ref;
        try {
            ref = Class.forName(clsName);
        } catch (Exception ignored) {
            return null;
        }
        int seed2 = RandomIntSource.nextRandomInt();
        short xorKey = (short) ((~seed2 | 0x17f8) & (seed2 | 0xffffe807));
        result = new int[12];
        cursor = new StringCursor("");
        int j = 0;
        while (cursor.hasNext()) {
            int ch2 = cursor.next();
            FlagsMapper mapper2 = FlagsMapper.forFlags(ch2);
            result[j] = mapper2.getValueAt(mapper2.getIndexOf(ch2) - (xorKey ^ j));
            j++;
        }
        String fieldName = new String(result, 0, j);
        try {
            String value = (String) ref.getField(fieldName).get(null);
            return value.substring(0, Math.min(value.length(), 32));
        } catch (Exception ignored) {
            return null;
        }
    }

    public static boolean checkHashCode(int expected) {
        // expected is bit-reversed before the comparison, so a caller must pass Integer.reverse of
        // the hash. Integer.reverse is its own inverse.
        return Integer.reverse(expected) == ConfigDefaults.defaultText.hashCode();
    }

    // Checks the four-byte ELF magic header
    public static boolean isElfFile(LittleEndianInputStream stream) throws IOException {
        // Consumes up to four bytes from the stream, so the position advances whether or not the
        // bytes match, and a short read returns false. Bytes 0 and 2 are compared with the
        // literals 127 and 76. Byte 1's expected value and the index of the last checked byte come
        // from getKey() mixes.
        byte[] buffer = new byte[4];
        int read = stream.read(buffer);
        boolean matches = false;
        if (read == 4 && buffer[0] == 127) {
            int seed = LazyKeyHolder.getKey();
            if (buffer[1] == ((~seed | 0x1e48031e) & (0xe1b7fce1 | seed)) && buffer[2] == 76) {
                int seed2 = LazyKeyHolder.getKey();
                if (buffer[~seed2 & 0xe1b7fca7 | 0x1e480358 & seed2] == 70) {
                    matches = true;
                }
            }
        }
        return matches;
    }

    public static void setMaxLength(String str) {
        // Null or empty strings are ignored, so CounterHolder.count keeps its earlier value;
        // otherwise it records the length that applyLength compares against.
        if (str != null && !str.isEmpty()) {
            CounterHolder.count = str.length();
        }
    }

    public static boolean isEnabled() {
        return FeatureFlags.isEnabled();
    }

    /**
     * Holds both the class monitor and Holder.class while it runs. It first reads a static field
     * reflectively. Only when that yields null does it call a static method, then a method on that
     * result, and, if the second result is non-null, a third method that produces a context. That
     * context is passed to a one-parameter static method of another resolved class. Exceptions in
     * this fallback are swallowed, including an unwrapped cause that is an Exception, but an
     * unwrapped Error escapes to the caller.
     */
    public static synchronized void initContext() throws Throwable {
        synchronized (Holder.class) {
            String holderClass = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x1fda),
                    (short) (LazyKeyHolder.getKey() ^ 0x639d));
            int seed = LazyKeyHolder.getKey();
            String fieldName = ReflectionHelper.decodeString("", (short) ((~seed | 0xffffaae3) & (seed | 0x551c)));
            Object appContext = null;
            try {
                Field field = Class.forName(holderClass).getDeclaredField(fieldName);
                field.setAccessible(true);
                // Any Throwable while reading the field is ignored and leaves appContext null,
                // which sends control into the fallback.
                appContext = field.get(null);
            } catch (Throwable ignored) {
            }
            // No stored context: obtain one reflectively and hand it to the resolved initializer
            if ((Context) appContext == null) {
                try {
                    int seed1 = LazyKeyHolder.getKey();
                    Class<?> ref4 = Class.forName(IntegrityChecks.decodeString("",
                            (short) ((~seed1 | 0xffffe439) & (seed1 | 0x1bc6))));
                    short rawKey = (short) (LazyKeyHolder.getKey() ^ 0x5e32);
                    int seed2 = LazyKeyHolder.getKey();
                    // ~x & C | ~C & x is x ^ C, so s is seed2 ^ 0x7051.
                    short s = (short) (~seed2 & 0x7051 | ~0x7051 & seed2);
                    int[] temp = new int[21];
                    StringCursor cursor = new StringCursor("");
                    int j2 = 0;
                    while (cursor.hasNext()) {
                        int c = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(c);
                        // (rawKey & j2) + (rawKey | j2) equals rawKey + j2, so each index moves up
                        // by rawKey + j2 - s.
                        temp[j2] = mapper.getValueAt((rawKey & j2) + (rawKey | j2) + mapper.getIndexOf(c) - s);
                        j2++;
                    }
                    Object application = ref4.getMethod(new String(temp, 0, j2)).invoke(null);
                    int seed3 = RandomIntSource.nextRandomInt();
                    Object appHandle = ref4.getMethod(IntegrityChecks.decodeStringWithKey("",
                            (short) (~seed3 & ~0x7b40 | 0x7b40 & seed3))).invoke(application);
                    // A null handle ends the fallback quietly, and no context is passed on.
                    if (appHandle != null) {
                        Object context = appHandle.getClass()
                                .getMethod(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x1265))).invoke(appHandle);
                        int seed4 = LazyKeyHolder.getKey();
                        short m = (short) (~seed4 & 0x3dcb | ~0x3dcb & seed4);
                        int[] temp2 = new int[20];
                        StringCursor cursor2 = new StringCursor("");
                        int k2 = 0;
                        while (cursor2.hasNext()) {
                            int c2 = cursor2.next();
                            FlagsMapper mapper2 = FlagsMapper.forFlags(c2);
                            temp2[k2] = mapper2.getValueAt(m + m + m + k2 + mapper2.getIndexOf(c2));
                            k2++;
                        }
                        Class<?> ref = Class.forName(new String(temp2, 0, k2));
                        // The target method is looked up with exactly one parameter type, itself
                        // resolved by name, and invoked statically with the context as its only
                        // argument.
                        Class[] types = new Class[1];
                        int seed5 = SeedGenerator.getSeedInt();
                        short base = (short) ((~seed5 | 0xffffe789) & (seed5 | 0x1876));
                        short bias = (short) (SeedGenerator.getSeedInt() ^ 0x8b8);
                        int[] temp3 = new int[16];
                        StringCursor cursor3 = new StringCursor("");
                        int i2 = 0;
                        while (cursor3.hasNext()) {
                            int c3 = cursor3.next();
                            FlagsMapper mapper3 = FlagsMapper.forFlags(c3);
                            temp3[i2] = mapper3.getValueAt(mapper3.getIndexOf(c3) - (base + i2) - bias);
                            i2++;
                        }
                        types[0] = Class.forName(new String(temp3, 0, i2));
                        Object[] methodArgs = {context};
                        short key1 = (short) (RandomSeed.nextSeedInt() ^ 0x2318);
                        int seed6 = RandomSeed.nextSeedInt();
                        Method method2 = ref.getDeclaredMethod(ProtectionUtils.decodeStringKeyed("", key1,
                                (short) (~seed6 & 0x6c16 | ~0x6c16 & seed6)), types);
                        try {
                            method2.setAccessible(true);
                            method2.invoke(null, methodArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                } catch (Exception ignored3) {
                }
            }
        }
    }

    /**
     * The cast to the inferred T is erased at run time, so th is thrown as it is while the
     * compiler treats it as unchecked. No RuntimeException is ever returned, which lets callers
     * write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
