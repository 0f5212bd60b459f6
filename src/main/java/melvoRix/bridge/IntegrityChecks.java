/*
 * Static runtime checks and helpers: a string pattern test, a local port probe, reflective calls
 * whose class, method and field names are decoded at run time, an XOR byte helper, and two string
 * decoders that BridgeLibrary4 also calls. isEnvironmentDetected reports true whenever its
 * reflective probe fails. bootstrap runs a guarded reflective chain on a Context, then compares a
 * static field with an expected value. When they differ, it rewrites a field and runs an
 * initializer. Throwables not caught by its inner guards leave through sneakyThrow.
 */
package melvoRix.bridge;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class IntegrityChecks {

    /**
     * Returns false for an empty string or one not starting with char 11. Otherwise it splits on
     * the upper-cased LocationState.lastLabel, read as a regular expression. It returns true as
     * soon as any piece is longer than Counters2.count + 2.
     */
    public static boolean isSuspiciousString(String input) {
        if (input.length() == 0 || input.charAt(0) != 11) {
            return false;
        }
        String[] split = input.split(LocationState.lastLabel.toUpperCase());
        for (String part : split) {
            int count = Counters2.count;
            // (count & 2) + (count | 2) equals count + 2; with count 3 that is 2 + 3 = 5, so a
            // six-character piece returns true.
            if (part.length() > (count & 2) + (count | 2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds a new socket to the local host address on the given port; a successful bind returns
     * false. On an IOException, the result is whether the message contains a decoded text.
     * Try-with-resources closes the socket on both paths.
     */
    public static boolean isPortInUse(int port) {
        try (Socket socket = new Socket()) {
            socket.bind(new InetSocketAddress(InetAddress.getLocalHost(), port));
            return false;
        } catch (IOException e) {
            String message = e.getMessage();
            short key = (short) (LazyKeyHolder.getKey() ^ 0x6692);
            int[] chars = new int[6];
            StringCursor stringCursor = new StringCursor("");
            int i = 0;
            while (stringCursor.hasNext()) {
                int codePoint = stringCursor.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // (~i & key) | (~key & i) is i ^ key, so each index moves back by key XOR
                // position.
                chars[i] = mapper.getValueAt(mapper.getIndexOf(codePoint) - ((~i & key) | (~key & i)));
                i++;
            }
            return message.contains(new String(chars, 0, i));
        }
    }

    /**
     * True for positive or negative infinity; false for NaN and finite values.
     */
    public static boolean isInfinite(float f) {
        return Float.isInfinite(f);
    }

    /**
     * Loads a class by decoded name and invokes its decoded static no-argument method after making
     * it accessible. Lookup failures propagate as thrown. An exception from the method itself is
     * rethrown unwrapped rather than as InvocationTargetException.
     */
    public static void runHiddenInitializer() throws Throwable {
        int first = RandomIntSource.nextRandomInt() ^ 0xE1ECE667;
        int second = LazyKeyHolder.getKey() ^ 0x381342AC;
        int seed = SeedGenerator.getSeedInt();
        Class<?> declaringClass = Class.forName(AppBootstrap.decodeWithKeys("", (short) (first ^ seed), (short) (second ^ SeedGenerator.getSeedInt())));
        Class<?>[] parameterTypes = new Class[0];
        Object[] arguments = new Object[0];
        int mask = SeedGenerator.getSeedInt() ^ 0x4D2624AE;
        short offset = (short) (LazyKeyHolder.getKey() ^ 0x7BE5);
        short shift = (short) (mask ^ LazyKeyHolder.getKey());
        int[] chars = new int[3];
        StringCursor stringCursor = new StringCursor("");
        int i = 0;
        while (stringCursor.hasNext()) {
            int codePoint = stringCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int indexOf = mapper.getIndexOf(codePoint);
            chars[i] = mapper.getValueAt(indexOf - (offset + i) + shift);
            // (i & 1) + (i | 1) equals i + 1; for i = 2 it gives 0 + 3 = 3.
            i = (i & 1) + (i | 1);
        }
        Method declaredMethod = declaringClass.getDeclaredMethod(new String(chars, 0, i), parameterTypes);
        try {
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * XORs length bytes of source, from sourceOffset, into target from targetOffset, in place. (a
     * & i) + (a | i) equals a + i, so targetOffset 4 with i = 1 writes target[5]. Out-of-range
     * offsets or lengths raise ArrayIndexOutOfBoundsException.
     */
    public static void xorBytes(byte[] target, int targetOffset, byte[] source, int sourceOffset, int length) {
        for (int i = 0; i < length; i++) {
            target[(targetOffset & i) + (targetOffset | i)] = (byte) (target[(targetOffset & i) + (targetOffset | i)] ^ source[(sourceOffset & i) + (sourceOffset | i)]);
        }
    }

    /**
     * Moves each character's FlagsMapper index back by 3 * startValue + i before mapping it back.
     * For example, startValue 2 at i = 1 subtracts 7.
     */
    public static String decodeString(String encoded, short startValue) {
        int[] chars = new int[encoded.length()];
        StringCursor stringCursor = new StringCursor(encoded);
        int i = 0;
        while (stringCursor.hasNext()) {
            int codePoint = stringCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int indexOf = mapper.getIndexOf(codePoint);
            int doubled = startValue + startValue;
            chars[i] = mapper.getValueAt(indexOf - ((doubled + startValue) + i));
            i++;
        }
        return new String(chars, 0, i);
    }

    /**
     * Like decodeString, but the shift is KeyTable.keys[i % length] XOR (key + i); (~s & shifted)
     * | (~shifted & s) is s ^ shifted.
     */
    public static String decodeStringWithKey(String text, short key) {
        int[] chars = new int[text.length()];
        StringCursor stringCursor = new StringCursor(text);
        int i = 0;
        while (stringCursor.hasNext()) {
            int codePoint = stringCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int indexOf = mapper.getIndexOf(codePoint);
            short s = KeyTable.keys[i % KeyTable.keys.length];
            int shifted = key + i;
            chars[i] = mapper.getValueAt(indexOf - ((~s & shifted) | (~shifted & s)));
            // The carry loop adds 1 to i bitwise: for i = 3 it passes through 2 and 0 before
            // settling on 4.
            int carry = 1;
            while (carry != 0) {
                int sum = i ^ carry;
                carry = (i & carry) << 1;
                i = sum;
            }
        }
        return new String(chars, 0, i);
    }

    public static void noop() {
    }

    /**
     * Calls a decoded static no-argument method on a class loaded by decoded name and returns its
     * Boolean. A missing class or method, an exception from the call, or a null or non-Boolean
     * result all return true. Only a call that returns false yields false.
     */
    public static boolean isEnvironmentDetected() {
        short offset = (short) (RandomSeed.nextSeedInt() ^ 0x3809);
        short step = (short) (RandomSeed.nextSeedInt() ^ 0x960);
        int[] chars = new int[16];
        StringCursor stringCursor = new StringCursor("");
        int i = 0;
        while (stringCursor.hasNext()) {
            int codePoint = stringCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int indexOf = mapper.getIndexOf(codePoint);
            int product = i * step;
            // (~product & offset) | (~offset & product) is product ^ offset; at i = 0 the shift is
            // offset.
            chars[i] = mapper.getValueAt(((~product & offset) | (~offset & product)) + indexOf);
            i = (i & 1) + (i | 1);
        }
        String className = new String(chars, 0, i);
        Class<?> probeClass;
        try {
            probeClass = Class.forName(className);
        } catch (Exception e) {
            return true;
        }
        short start = (short) (RandomSource.nextInt() ^ 0x42FB);
        short add = (short) (RandomSource.nextInt() ^ 0x4682);
        int[] chars2 = new int[19];
        StringCursor stringCursor2 = new StringCursor("");
        int i2 = 0;
        while (stringCursor2.hasNext()) {
            int codePoint2 = stringCursor2.nextChar();
            FlagsMapper mapper2 = FlagsMapper.forFlags(codePoint2);
            int sum = start + i2 + mapper2.getIndexOf(codePoint2);
            // (sum | add) + (sum & add) equals sum + add, so each index moves forward by start +
            // i2 + add.
            chars2[i2] = mapper2.getValueAt((sum | add) + (sum & add));
            int carry = 1;
            while (carry != 0) {
                int next = i2 ^ carry;
                carry = (i2 & carry) << 1;
                i2 = next;
            }
        }
        String methodName = new String(chars2, 0, i2);
        try {
            return (Boolean) probeClass.getDeclaredMethod(methodName).invoke(null);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean checkDeviceState() {
        return FeatureFlags.isActive();
    }

    /**
     * Runs in two stages. If the decoded class loads, a decoded getter is invoked with context as
     * receiver, and its result is passed to a decoded static helper whose one parameter type is
     * also decoded. A failure there only skips the rest of that stage. Next, a static field is
     * read and compared with an expected text. When they differ, a target field is overwritten and
     * an initializer is invoked.
     */
    public static void bootstrap(Context context) {
        try {
            String className = LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFC6D3));
            classLookup:
            {
                Class<?> cls;
                try {
                    cls = Class.forName(className);
                } catch (Exception e) {
                    // The labelled break skips the whole first stage and goes straight to the
                    // field comparison.
                    break classLookup;
                }
                short key = (short) (LazyKeyHolder.getKey() ^ 0x5C5F);
                int[] chars = new int[21];
                StringCursor stringCursor = new StringCursor("");
                int i = 0;
                while (stringCursor.hasNext()) {
                    int codePoint = stringCursor.nextChar();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    int indexOf = mapper.getIndexOf(codePoint);
                    int doubled = key + key;
                    chars[i] = mapper.getValueAt(indexOf - ((doubled & i) + (doubled | i)));
                    i++;
                }
                String getterName = new String(chars, 0, i);
                helperCall:
                {
                    Object result;
                    try {
                        // The getter runs with context as receiver, so context must be an instance
                        // of cls; any failure skips the helper call.
                        result = cls.getMethod(getterName).invoke(context);
                    } catch (Exception e) {
                        break helperCall;
                    }
                    String helperClassName = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x4553));
                    Class<?> helperClass;
                    Class<?>[] parameterTypes;
                    try {
                        helperClass = Class.forName(helperClassName);
                        parameterTypes = new Class[1];
                    } catch (Exception e) {
                        break helperCall;
                    }
                    short paramKey = (short) (LazyKeyHolder.getKey() ^ 0x1C4E);
                    int[] chars2 = new int[16];
                    StringCursor stringCursor2 = new StringCursor("");
                    int i2 = 0;
                    while (stringCursor2.hasNext()) {
                        int codePoint2 = stringCursor2.nextChar();
                        FlagsMapper mapper2 = FlagsMapper.forFlags(codePoint2);
                        int indexOf2 = mapper2.getIndexOf(codePoint2);
                        short s = KeyTable.keys[i2 % KeyTable.keys.length];
                        int sum = paramKey + paramKey + i2;
                        // ((~s | ~sum) & (s | sum)) is s ^ sum, where sum is 2 * paramKey + i2.
                        chars2[i2] = mapper2.getValueAt(((~s | ~sum) & (s | sum)) + indexOf2);
                        i2++;
                    }
                    String parameterClassName = new String(chars2, 0, i2);
                    Object[] arguments;
                    try {
                        parameterTypes[0] = Class.forName(parameterClassName);
                        arguments = new Object[]{result};
                    } catch (Exception e) {
                        break helperCall;
                    }
                    short nameKey = (short) (RandomSeed.nextSeedInt() ^ 0x483C);
                    String methodName = ReflectionUtil.decodeStringWithKey("", nameKey, (short) (RandomSeed.nextSeedInt() ^ 0x2414));
                    try {
                        // The inner catch rethrows the helper's own exception unwrapped. The outer
                        // catch (Exception) swallows it unless it is an Error, which reaches the
                        // final catch.
                        Method declaredMethod = helperClass.getDeclaredMethod(methodName, parameterTypes);
                        try {
                            declaredMethod.setAccessible(true);
                            declaredMethod.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
            int valueSeed = RandomIntSource.nextRandomInt();
            String expected = ReflectionHelper.decodeString("", (short) (valueSeed ^ 0xFFFFA051));
            String holderClassName = decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x28C4));
            int fieldSeed = SeedGenerator.getSeedInt();
            int fieldSeed2 = SeedGenerator.getSeedInt();
            String holderFieldName = NativeUtils.decodeString("", (short) (fieldSeed ^ 0x3871), (short) (fieldSeed2 ^ 0x2ED));
            // current stays null when any lookup or read fails, and expected.equals(null) is
            // false, so that case forces the rewrite. A non-String value raises
            // ClassCastException, which leaves through sneakyThrow.
            Object current = null;
            try {
                Field declaredField = Class.forName(holderClassName).getDeclaredField(holderFieldName);
                declaredField.setAccessible(true);
                current = declaredField.get(null);
            } catch (Throwable e) {
                // ignored
            }
            if (!expected.equals((String) current)) {
                short valueKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFFD51);
                int[] chars3 = new int[5];
                StringCursor stringCursor3 = new StringCursor("");
                int i3 = 0;
                while (stringCursor3.hasNext()) {
                    int codePoint3 = stringCursor3.nextChar();
                    FlagsMapper mapper3 = FlagsMapper.forFlags(codePoint3);
                    int indexOf3 = mapper3.getIndexOf(codePoint3);
                    short s = KeyTable.keys[i3 % KeyTable.keys.length];
                    // (valueKey & i3) + (valueKey | i3) is valueKey + i3, and that sum is XORed
                    // with the KeyTable entry to form the shift.
                    int shifted = (valueKey & i3) + (valueKey | i3);
                    chars3[i3] = mapper3.getValueAt(indexOf3 - ((~s | ~shifted) & (s | shifted)));
                    i3 = (i3 & 1) + (i3 | 1);
                }
                String newValue = new String(chars3, 0, i3);
                short classKey = (short) (LazyKeyHolder.getKey() ^ 0x1D91);
                int[] chars4 = new int[20];
                StringCursor stringCursor4 = new StringCursor("");
                int i4 = 0;
                while (stringCursor4.hasNext()) {
                    int codePoint4 = stringCursor4.nextChar();
                    FlagsMapper mapper4 = FlagsMapper.forFlags(codePoint4);
                    int indexOf4 = mapper4.getIndexOf(codePoint4);
                    int shifted = classKey + i4;
                    // (shifted & indexOf4) + (indexOf4 | shifted) is indexOf4 + shifted, so this
                    // decoder shifts forward.
                    chars4[i4] = mapper4.getValueAt((shifted & indexOf4) + (indexOf4 | shifted));
                    int carry = 1;
                    while (carry != 0) {
                        int next = i4 ^ carry;
                        carry = (i4 & carry) << 1;
                        i4 = next;
                    }
                }
                String targetClassName = new String(chars4, 0, i4);
                int targetSeed = RandomIntSource.nextRandomInt();
                String targetFieldName = AppBootstrap.decodeWithKey("", (short) ~(targetSeed ^ 0x30A9));
                // A failure to set the target field is ignored, and the initializer below still
                // runs.
                try {
                    Field declaredField = Class.forName(targetClassName).getDeclaredField(targetFieldName);
                    declaredField.setAccessible(true);
                    declaredField.set(null, newValue);
                } catch (Throwable e) {
                    // ignored
                }
                // These class and method lookups are not guarded, so a failure reaches the outer
                // catch and leaves through sneakyThrow.
                Class<?> initializerClass = Class.forName(NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFF8D5A), (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFE195)));
                Class<?>[] parameterTypes = new Class[0];
                Object[] arguments = new Object[0];
                short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x4DF9);
                int methodSeed = LazyKeyHolder.getKey();
                Method declaredMethod = initializerClass.getDeclaredMethod(NativeUtils.decodeString("", methodKey, (short) (methodSeed ^ 0x2F47)), parameterTypes);
                try {
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchecked, so bootstrap needs no throws clause and
            // callers see the original type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
