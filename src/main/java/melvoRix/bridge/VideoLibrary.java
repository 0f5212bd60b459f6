/*
 * Exposes HttpRequest objects to the script runtime as a JSLibrary. Each public entry point calls
 * invokeRequest with a fixed integer opcode. invokeRequest takes the remainder of that opcode
 * against a value derived at runtime and switches on it, so both numbers decide which case runs.
 * Script commands reach the command case through execute as a name plus parameters. That case
 * compares the name with strings built at runtime and re-enters invokeRequest through small
 * private helpers that use other opcodes. The static initializer builds the exported names once at
 * class load, and any exception from a case reaches the caller unwrapped through sneakyThrow.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

public class VideoLibrary extends JSLibrary {
    /**
     * This field and the other public names below are built once in the static initializer and are
     * not changed afterwards.
     */
    public static final String xorShiftedName;
    public static final String tableMixedName;
    public static final String protectedName;
    public static final String probedName;
    public static final String securedName;
    public static final String decodedName;
    public static final String doubleShiftedName;
    public static final String locatedName;
    public static final String reflectedName;
    /**
     * Case 1972 returns this exact array and not a copy, so every caller shares it and can see
     * another caller's changes.
     */
    public static final String[] methodNames;

    static {
        // For each input character, the loop looks up its index in its FlagsMapper, subtracts
        // shift ^ len, and stores the mapped value at the new index as the next code point. buf
        // holds 19 entries, so a longer input throws during class initialization.
        short shift = (short) (LazyKeyHolder.getKey() ^ 0x2cbf);
        int len = 0;
        int[] buf = new int[19];
        StringCursor cursor = new StringCursor("");
        while (cursor.hasNext()) {
            int ch = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(ch);
            buf[len] = mapper.getValueAt(mapper.getIndexOf(ch) - (shift ^ len));
            len++;
        }
        xorShiftedName = new String(buf, 0, len);

        // This loop adds an offset to the index instead of subtracting one. The offset combines a
        // cycling KeyTable entry with shift2 doubled plus the position times mixer, so the key
        // period is keys.length, and an empty KeyTable.keys fails with ArithmeticException from
        // the modulo.
        short shift2 = (short) (SeedGenerator.getSeedInt() ^ 0x3e53);
        short mixer = (short) (SeedGenerator.getSeedInt() ^ 0x1686);
        int len2 = 0;
        int[] buf2 = new int[16];
        StringCursor cursor2 = new StringCursor("");
        while (cursor2.hasNext()) {
            int ch2 = cursor2.next();
            FlagsMapper mapper2 = FlagsMapper.forFlags(ch2);
            int idx = mapper2.getIndexOf(ch2);
            buf2[len2] = mapper2.getValueAt((KeyTable.keys[len2 % KeyTable.keys.length] ^ (shift2 + shift2 + len2 * mixer)) + idx);
            len2++;
        }
        tableMixedName = new String(buf2, 0, len2);
        // Each helper builds its name from one or two short keys, and each key is derived from its
        // own call to the seed source.
        protectedName = ProtectionUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x52c7), (short) (RandomSeed.nextSeedInt() ^ 0x2a9a));
        probedName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x80d), (short) (LazyKeyHolder.getKey() ^ 0x19a1));
        securedName = SecurityChecks.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x40ee), (short) (RandomSeed.nextSeedInt() ^ 0x3563));
        decodedName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2ac0));
        // The decoding step here subtracts shift9 doubled plus the position. The buffer holds at
        // most 17 code points.
        short shift9 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb135);
        int len3 = 0;
        int[] buf3 = new int[17];
        StringCursor cursor3 = new StringCursor("");
        while (cursor3.hasNext()) {
            int ch3 = cursor3.next();
            FlagsMapper mapper3 = FlagsMapper.forFlags(ch3);
            buf3[len3] = mapper3.getValueAt(mapper3.getIndexOf(ch3) - (shift9 + shift9 + len3));
            len3++;
        }
        doubleShiftedName = new String(buf3, 0, len3);
        // locatedName and reflectedName each use a single-key helper, unlike protectedName and
        // probedName above, which pass two keys.
        locatedName = LibraryLocator.decodeSequence("", (short) (RandomSource.nextInt() ^ 0x735c));
        reflectedName = ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x25e0));

        // The next three names are local and exist only to fill methodNames. Each one uses a
        // different rule for shifting the index.
        short shift7 = (short) (SeedGenerator.getSeedInt() ^ 0x3e92);
        short mixer2 = (short) (SeedGenerator.getSeedInt() ^ 0x1a32);
        int len7 = 0;
        int[] buf7 = new int[16];
        StringCursor cursor7 = new StringCursor("");
        while (cursor7.hasNext()) {
            int ch7 = cursor7.next();
            FlagsMapper mapper7 = FlagsMapper.forFlags(ch7);
            int idx7 = mapper7.getIndexOf(ch7);
            // The offset is shift7 XORed with the position times mixer2, and it is subtracted from
            // the index.
            buf7[len7] = mapper7.getValueAt(idx7 - (shift7 ^ (len7 * mixer2)));
            len7++;
        }
        String xorMixedName = new String(buf7, 0, len7);

        short shift8 = (short) (RandomSource.nextInt() ^ 0x552b);
        int len8 = 0;
        int[] buf8 = new int[19];
        StringCursor cursor8 = new StringCursor("");
        while (cursor8.hasNext()) {
            int ch8 = cursor8.next();
            FlagsMapper mapper8 = FlagsMapper.forFlags(ch8);
            // The offset here is added: shift8 doubled plus the position, which moves each index
            // forward.
            buf8[len8] = mapper8.getValueAt(shift8 + shift8 + len8 + mapper8.getIndexOf(ch8));
            len8++;
        }
        String offsetName = new String(buf8, 0, len8);

        short shift4 = (short) (SeedGenerator.getSeedInt() ^ 0x39a0);
        int len4 = 0;
        int[] buf4 = new int[4];
        StringCursor cursor4 = new StringCursor("");
        while (cursor4.hasNext()) {
            int ch4 = cursor4.next();
            FlagsMapper mapper4 = FlagsMapper.forFlags(ch4);
            // The shift is tripled before it is subtracted, and the buffer allows only four code
            // points.
            buf4[len4] = mapper4.getValueAt(mapper4.getIndexOf(ch4) - (shift4 + shift4 + shift4 + len4));
            len4++;
        }
        String tripleShiftedName = new String(buf4, 0, len4);

        // The order of these eight entries is the order getMethods reports. Reordering them
        // changes what the script side sees.
        methodNames = new String[] {
            tripleShiftedName,
            NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x665d), (short) (LazyKeyHolder.getKey() ^ 0x5ac4)),
            IntegrityChecks.decodeStringWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0x62d2)),
            LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xfac)),
            AppBootstrap.decodeWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0x7326)),
            NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x1415), (short) (RandomSeed.nextSeedInt() ^ 0xb16)),
            xorMixedName,
            offsetName
        };
    }

    /**
     * The (Object) cast stops varargs spreading, so the settings array arrives whole as args[0].
     * Without it, each case would read the first setting where it expects the array. The result is
     * discarded.
     */
    private void dispatchThird(Object[] args) {
        invokeRequest(46404, (Object) args);
    }

    private void dispatchFirst(Object[] args) {
        invokeRequest(386632, (Object) args);
    }

    // The opcode is reduced by a runtime key before selecting the operation.
    private Object invokeRequest(int opcode, Object... args) {
        try {
            // Java's % keeps the dividend's sign, and these opcodes are positive. For example,
            // with a divisor of 1000, opcodes 1348 and 2348 would both select case 1348. A zero
            // divisor throws ArithmeticException, which the catch below rethrows.
            switch (opcode % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
                // A remainder with no matching case yields null. The public wrappers pass that
                // null back to their callers after the cast.
                default:
                    return null;
                // In each case args[0] is the script's parameter array, and element 0 must be an
                // HttpRequest. A Java null or LuaNil makes the call do nothing, and any other type
                // throws ClassCastException.
                case 3:
                    Object[] params3 = (Object[]) args[0];
                    if (params3[0] != null && params3[0] != LuaNil.nil) {
                        ((HttpRequest) params3[0]).finish();
                    }
                    return null;
                case 4:
                    // All three values must be present. A nil value is skipped and not stored, so
                    // this cannot clear a key.
                    Object[] params = (Object[]) args[0];
                    if (params[0] != null && params[0] != LuaNil.nil
                            && params[1] != null && params[1] != LuaNil.nil
                            && params[2] != null && params[2] != LuaNil.nil) {
                        ((HttpRequest) params[0]).putValue((String) params[1], params[2]);
                    }
                    return null;
                case 5:
                    Object[] params5 = (Object[]) args[0];
                    if (params5[0] != null && params5[0] != LuaNil.nil) {
                        // Returns the request's getTable2 result directly, or null when no request
                        // was given.
                        return ((HttpRequest) params5[0]).getTable2();
                    }
                    return null;
                case 6:
                    Object[] params6 = (Object[]) args[0];
                    if (params6[0] != null && params6[0] != LuaNil.nil
                            && params6[1] != null && params6[1] != LuaNil.nil) {
                        // A missing header name returns null without asking the request.
                        return ((HttpRequest) params6[0]).getHeader((String) params6[1]);
                    }
                    return null;
                case 7:
                    Object[] params7 = (Object[]) args[0];
                    if (params7[0] != null && params7[0] != LuaNil.nil) {
                        // params7[1] and params7[2] are read without a length check, so the array
                        // needs at least three elements. Only indexes 3 to 5 are treated as
                        // optional by length.
                        String method;
                        if (params7[1] != null && params7[1] != LuaNil.nil) {
                            method = (String) params7[1];
                        } else {
                            // When no method is supplied, a default of up to four code points is
                            // built with a cycling KeyTable entry, like the static names.
                            short k7a = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff0c0);
                            short k7b = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff41e);
                            int l7 = 0;
                            int[] tmp7 = new int[4];
                            StringCursor sc7 = new StringCursor("");
                            while (sc7.hasNext()) {
                                int code7 = sc7.next();
                                FlagsMapper mm7 = FlagsMapper.forFlags(code7);
                                tmp7[l7] = mm7.getValueAt(mm7.getIndexOf(code7) - (KeyTable.keys[l7 % KeyTable.keys.length] ^ (l7 * k7b + k7a)));
                                l7++;
                            }
                            method = new String(tmp7, 0, l7);
                        }
                        String body = null;
                        if (params7[2] != null && params7[2] != LuaNil.nil) {
                            body = (String) params7[2];
                        }
                        // Encryption defaults to true when the fourth argument is absent or nil. A
                        // non-Boolean value throws ClassCastException.
                        Boolean encrypt = true;
                        if (params7.length > 3 && params7[3] != null && params7[3] != LuaNil.nil) {
                            encrypt = (Boolean) params7[3];
                        }
                        // Cipher and mac stay null unless they are supplied, and configure
                        // receives them that way.
                        String cipher = null;
                        if (params7.length > 4 && params7[4] != null && params7[4] != LuaNil.nil) {
                            cipher = (String) params7[4];
                        }
                        String mac = null;
                        if (params7.length > 5 && params7[5] != null && params7[5] != LuaNil.nil) {
                            mac = (String) params7[5];
                        }
                        ((HttpRequest) params7[0]).configure(method, body, encrypt, cipher, mac);
                    }
                    return null;
                case 8:
                    // Both the name and the value must be present. A nil value leaves the
                    // parameter unchanged.
                    Object[] params8 = (Object[]) args[0];
                    if (params8[0] != null && params8[0] != LuaNil.nil
                            && params8[1] != null && params8[1] != LuaNil.nil
                            && params8[2] != null && params8[2] != LuaNil.nil) {
                        ((HttpRequest) params8[0]).setParam((String) params8[1], (String) params8[2]);
                    }
                    return null;
                case 9:
                    Object[] params9 = (Object[]) args[0];
                    if (params9[0] != null && params9[0] != LuaNil.nil) {
                        // Unlike the other cases, element 1 is passed through even when it is null
                        // or LuaNil. Null is substituted only when the array has one element.
                        if (params9.length > 1) {
                            ((HttpRequest) params9[0]).setBody(params9[1]);
                        } else {
                            ((HttpRequest) params9[0]).setBody(null);
                        }
                    }
                    return null;
                case 10:
                    // setHeader runs only when the request, the name and the value are all
                    // present.
                    Object[] params10 = (Object[]) args[0];
                    if (params10[0] != null && params10[0] != LuaNil.nil
                            && params10[1] != null && params10[1] != LuaNil.nil
                            && params10[2] != null && params10[2] != LuaNil.nil) {
                        ((HttpRequest) params10[0]).setHeader((String) params10[1], (String) params10[2]);
                    }
                    return null;
                case 17:
                    // Reads an Object[] and a Long, the shape createInstance passes. A missing or
                    // non-Long second argument throws.
                    return new HttpRequest((Object[]) args[0], (Long) args[1]);
                case 1348:
                    String command = (String) args[0];
                    Object[] settings = (Object[]) args[1];
                    // Before any command is matched, a class is loaded by a runtime-built name and
                    // one of its no-argument methods is invoked with a null receiver. That method
                    // must be static, and its failure stops the dispatch.
                    Class<?> clazz = Class.forName(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffafcd)));
                    Method declaredMethod = clazz.getDeclaredMethod(AppBootstrap.decodeWithKeys("", (short) (SeedGenerator.getSeedInt() ^ 0x64bf), (short) (SeedGenerator.getSeedInt() ^ 0x510)), new Class[0]);
                    try {
                        declaredMethod.setAccessible(true);
                        declaredMethod.invoke(null, new Object[0]);
                    } catch (InvocationTargetException x) {
                        throw x.getCause();
                    }
                    // A null command throws NullPointerException here, which is then rethrown.
                    String name = command.intern();
                    // Names are tested in a fixed order and the first match wins. The dispatch
                    // helpers return null, so those commands give execute a null array.
                    if (Objects.equals(name, ProtectionUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x3902), (short) (SeedGenerator.getSeedInt() ^ 0x3682)))) {
                        dispatchFirst(settings);
                    } else if (Objects.equals(name, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3c8d), (short) (LazyKeyHolder.getKey() ^ 0x491e)))) {
                        dispatchSecond(settings);
                    } else {
                        // Each remaining candidate name is built only after the earlier ones fail
                        // to match. The buffers hold 4, 5, 21, 16, 19 and 21 code points.
                        short keyA = (short) (RandomIntSource.nextRandomInt() ^ 0x468f);
                        short keyB = (short) (RandomIntSource.nextRandomInt() ^ 0x72b9);
                        int l = 0;
                        int[] charCodes = new int[4];
                        StringCursor cursor = new StringCursor("");
                        while (cursor.hasNext()) {
                            int ch = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(ch);
                            charCodes[l] = mapper.getValueAt(keyA + l + mapper.getIndexOf(ch) + keyB);
                            l++;
                        }
                        if (Objects.equals(name, new String(charCodes, 0, l))) {
                            dispatchThird(settings);
                        } else {
                            short keyC = (short) (LazyKeyHolder.getKey() ^ 0xfffff21d);
                            int m = 0;
                            int[] charCodes2 = new int[5];
                            StringCursor cursor2 = new StringCursor("");
                            while (cursor2.hasNext()) {
                                int ch2 = cursor2.next();
                                FlagsMapper mapper2 = FlagsMapper.forFlags(ch2);
                                charCodes2[m] = mapper2.getValueAt((keyC ^ m) + mapper2.getIndexOf(ch2));
                                m++;
                            }
                            if (Objects.equals(name, new String(charCodes2, 0, m))) {
                                dispatchFourth(settings);
                            } else if (Objects.equals(name, ReflectionUtil.decodeStringWithShift("", (short) (SeedGenerator.getSeedInt() ^ 0x3a1d)))) {
                                // execute returns Object[], so the string result is wrapped in a
                                // one-element array.
                                return new Object[] { getStringResult(settings) };
                            } else {
                                short keyD = (short) (LazyKeyHolder.getKey() ^ 0xf40);
                                int n = 0;
                                int[] charCodes3 = new int[21];
                                StringCursor cursor3 = new StringCursor("");
                                while (cursor3.hasNext()) {
                                    int ch3 = cursor3.next();
                                    FlagsMapper mapper3 = FlagsMapper.forFlags(ch3);
                                    charCodes3[n] = mapper3.getValueAt(mapper3.getIndexOf(ch3) - (keyD + n));
                                    n++;
                                }
                                // This branch returns on a match. When there is no match, control
                                // falls through to build the next candidate, and no else is
                                // needed.
                                if (Objects.equals(name, new String(charCodes3, 0, n))) {
                                    return new Object[] { getTableResult(settings) };
                                }
                                short keyE = (short) (LazyKeyHolder.getKey() ^ 0x51ce);
                                int o = 0;
                                int[] charCodes4 = new int[16];
                                StringCursor cursor4 = new StringCursor("");
                                while (cursor4.hasNext()) {
                                    int ch4 = cursor4.next();
                                    FlagsMapper mapper4 = FlagsMapper.forFlags(ch4);
                                    int idx4 = mapper4.getIndexOf(ch4);
                                    charCodes4[o] = mapper4.getValueAt((KeyTable.keys[o % KeyTable.keys.length] ^ (keyE + keyE + o)) + idx4);
                                    o++;
                                }
                                if (Objects.equals(name, new String(charCodes4, 0, o))) {
                                    dispatchFifth(settings);
                                } else {
                                    short keyF = (short) (LazyKeyHolder.getKey() ^ 0x6593);
                                    short keyG = (short) (LazyKeyHolder.getKey() ^ 0x3a36);
                                    int p = 0;
                                    int[] charCodes5 = new int[19];
                                    StringCursor cursor5 = new StringCursor("");
                                    while (cursor5.hasNext()) {
                                        int ch5 = cursor5.next();
                                        FlagsMapper mapper5 = FlagsMapper.forFlags(ch5);
                                        charCodes5[p] = mapper5.getValueAt(mapper5.getIndexOf(ch5) - (p * keyG ^ keyF));
                                        p++;
                                    }
                                    if (Objects.equals(name, new String(charCodes5, 0, p))) {
                                        dispatchSixth(settings);
                                    } else {
                                        // A name that matches no candidate reaches this point, and
                                        // the built message is thrown as a LuaError with code 108.
                                        short keyH = (short) (SeedGenerator.getSeedInt() ^ 0x1340);
                                        int q = 0;
                                        int[] charCodes6 = new int[21];
                                        StringCursor cursor6 = new StringCursor("");
                                        while (cursor6.hasNext()) {
                                            int ch6 = cursor6.next();
                                            FlagsMapper mapper6 = FlagsMapper.forFlags(ch6);
                                            charCodes6[q] = mapper6.getValueAt(keyH + keyH + q + mapper6.getIndexOf(ch6));
                                            q++;
                                        }
                                        throw new LuaError(new String(charCodes6, 0, q), 108);
                                    }
                                }
                            }
                        }
                    }
                    // Reached only after one of the void dispatch helpers has run.
                    return null;
                case 1972:
                    // The shared static array is returned as-is.
                    return methodNames;
                case 1988:
                    return null;
            }
        } catch (Throwable t) {
            // Checked and unchecked throwables, including LuaError, leave without wrapping, so
            // callers see the original type.
            throw sneakyThrow(t);
        }
    }

    /**
     * Like the other dispatch helpers, this wraps the settings as one argument and ignores the
     * result.
     */
    private void dispatchFifth(Object[] args) {
        invokeRequest(381474, (Object) args);
    }

    private void dispatchSixth(Object[] args) {
        invokeRequest(128883, (Object) args);
    }

    private void dispatchFourth(Object[] args) {
        invokeRequest(216513, (Object) args);
    }

    private void dispatchSecond(Object[] args) {
        invokeRequest(510355, (Object) args);
    }

    /**
     * The cast runs in the caller's frame, but the caller is inside case 1348's try, so a
     * ClassCastException here is still rethrown through sneakyThrow.
     */
    private LuaTable getTableResult(Object[] args) {
        return (LuaTable) invokeRequest(175275, (Object) args);
    }

    /**
     * A null result casts without error and is returned inside the one-element array.
     */
    private String getStringResult(Object[] args) {
        return (String) invokeRequest(180431, (Object) args);
    }

    /**
     * Unlike the private helpers, this passes args as the varargs array itself, so args[0] is the
     * caller's first element and any opcode can be reached.
     */
    public Object invoke(int opcode, Object... args) {
        return invokeRequest(opcode, args);
    }

    @Override
    public Object createInstance(Object[] params, long inst) {
        return invokeRequest(139202, (Object) params, inst);
    }

    @Override
    public Object[] execute(String command, Object[] params) {
        return (Object[]) invokeRequest(83828, command, params);
    }

    @Override
    public String[] getMethods() {
        // Passes no arguments. The cast fails unless the selected case returns a String[] or null.
        return (String[]) invokeRequest(502007);
    }

    @Override
    public String getNameSpace() {
        // Returns null whenever the selected case has no string to return.
        return (String) invokeRequest(476248);
    }

    /**
     * The unchecked cast lets the compiler treat any throwable as unchecked. The RuntimeException
     * return type lets callers write throw sneakyThrow(t), and the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
