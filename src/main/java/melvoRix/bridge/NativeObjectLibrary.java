/*
 * Exposes native object constructors to the JavaScript VM. execute receives a function name and an
 * argument array, logs the call, and compares the name with three strings built at run time to
 * pick createFromFile, createFromName or createSession. Each creator checks args[0], and for
 * sessions also an optional handler table in args[1], and throws a LuaError with code 100 on a
 * wrong type. Otherwise it asks KonyJSVM.createJSObject to build the object from a run-time class
 * name and the full argument array. Every such string is rebuilt the same way: each character code
 * from a StringCursor is found in its FlagsMapper, that index is shifted by a key mixed from
 * runtime key sources, and the mapper's value at the shifted index becomes the output character.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.util.Objects;

public class NativeObjectLibrary extends JSLibrary {
    /**
     * These four final strings are assigned once, in the static initializer, in declaration order.
     */
    private static final String prefix;
    private static final String logTag;
    private static final String separator;
    private static final String suffix;

    /**
     * Returns null for a null or empty array. When args[0] is a String, it returns the created
     * object; otherwise it throws LuaError 100, so a non-null return means args[0] was a String.
     */
    private MediaServerPlayer createFromName(final Object[] args) {
        if (args != null && args.length != 0) {
            Object first = args[0];
            if (first != null && first instanceof String) {
                // The short cast keeps only the low 16 bits, so the key is a signed value in
                // -32768..32767 before it joins int arithmetic.
                short key = (short) (LazyKeyHolder.getKey() ^ 0x2551);
                int[] codes = new int[16];
                StringCursor cursor = new StringCursor("");
                int i = 0;
                while (cursor.hasNext()) {
                    int code = cursor.nextCode();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // Each output character is the mapper value found three keys plus the position
                    // back from the input's index; new String(codes, 0, i) then uses only the i
                    // slots that were filled.
                    codes[i] = mapper.getValueAt(mapper.getIndexOf(code) - (key + key + key + i));
                    i++;
                }
                // The created object receives the whole args array, including the String in
                // args[0].
                return (MediaServerPlayer) KonyJSVM.createJSObject(new String(codes, 0, i), args);
            }
            // On the wrong-type path, two separate random-source draws give a key and an offset,
            // and each index moves by key + i - offset.
            short key = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc041);
            short offset = (short) (RandomIntSource.nextRandomInt() ^ 0xffffcf1c);
            int[] codes = new int[5];
            StringCursor cursor = new StringCursor("");
            int i = 0;
            while (cursor.hasNext()) {
                int code = cursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                codes[i] = mapper.getValueAt(key + i + mapper.getIndexOf(code) - offset);
                i++;
            }
            String errorName = new String(codes, 0, i);
            short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x3d30);
            int[] messageCodes = new int[86];
            StringCursor messageCursor = new StringCursor("");
            int j = 0;
            while (messageCursor.hasNext()) {
                int code = messageCursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                messageCodes[j] = mapper.getValueAt(mapper.getIndexOf(code)
                        - (KeyTable.table[j % KeyTable.table.length] ^ messageKey + j));
                j++;
            }
            String message = new String(messageCodes, 0, j);
            throw new LuaError(100, errorName, message);
        }
        return null;
    }

    @Override
    public String getNameSpace() {
        return null;
    }

    /**
     * Null or empty args give null. The error name is rebuilt first because all three failures
     * below reuse it: args[0] not a FileDataSource, or either handler from an args[1] table being
     * neither nil nor a Function.
     */
    private SessionHandle createSession(final Object[] args) {
        if (args != null && args.length != 0) {
            Object first = args[0];
            short key = (short) (RandomSeed.nextSeedInt() ^ 0x44d1);
            int[] codes = new int[5];
            StringCursor cursor = new StringCursor("");
            int i = 0;
            while (cursor.hasNext()) {
                int code = cursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                codes[i] = mapper.getValueAt(key + i + mapper.getIndexOf(code));
                i++;
            }
            String errorName = new String(codes, 0, i);
            // This tests args[0] rather than first, but both hold the same reference, so the two
            // tests see the same object.
            if (first == null || !(args[0] instanceof FileDataSource)) {
                String message = NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0x6574),
                        (short) (LazyKeyHolder.getKey() ^ 0x422f));
                throw new LuaError(100, errorName, message);
            }
            // args[1] is optional: when it is absent, null or not a LuaTable, handler validation
            // is skipped and the session is built from args alone.
            if (args.length > 1) {
                Object second = args[1];
                if (second != null && second instanceof LuaTable) {
                    LuaTable table = (LuaTable) second;
                    short firstKey = (short) (LazyKeyHolder.getKey() ^ 0x76be);
                    int[] firstCodes = new int[9];
                    StringCursor firstCursor = new StringCursor("");
                    int firstLength = 0;
                    while (firstCursor.hasNext()) {
                        int code = firstCursor.nextCode();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        firstCodes[firstLength] = mapper.getValueAt(
                                firstKey + firstKey + firstKey + firstLength + mapper.getIndexOf(code));
                        firstLength++;
                    }
                    // A handler equal to LuaNil.nil passes the checks below, as does any Function;
                    // any other value fails with LuaError 100.
                    Object firstHandler = table.getTable(new String(firstCodes, 0, firstLength));
                    short secondKey = (short) (LazyKeyHolder.getKey() ^ 0x11cb);
                    short secondOffset = (short) (LazyKeyHolder.getKey() ^ 0x68d1);
                    int[] secondCodes = new int[9];
                    StringCursor secondCursor = new StringCursor("");
                    int secondLength = 0;
                    while (secondCursor.hasNext()) {
                        int code = secondCursor.nextCode();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        secondCodes[secondLength] = mapper.getValueAt(
                                mapper.getIndexOf(code) - (secondKey + secondLength) - secondOffset);
                        secondLength++;
                    }
                    Object secondHandler = table.getTable(new String(secondCodes, 0, secondLength));
                    if (firstHandler != LuaNil.nil && !(firstHandler instanceof Function)) {
                        String message = NativeUtils.decodeString("",
                                (short) (LazyKeyHolder.getKey() ^ 0xa7e),
                                (short) (LazyKeyHolder.getKey() ^ 0x356c));
                        throw new LuaError(100, errorName, message);
                    }
                    if (secondHandler != LuaNil.nil && !(secondHandler instanceof Function)) {
                        short messageKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe4f5);
                        int[] messageCodes = new int[93];
                        StringCursor messageCursor = new StringCursor("");
                        int j = 0;
                        while (messageCursor.hasNext()) {
                            int code = messageCursor.nextCode();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // messageKey ^ j flips key bits by position; for example, j = 3
                            // (binary 11) flips bits 0 and 1 of the key.
                            messageCodes[j] = mapper.getValueAt(mapper.getIndexOf(code) - (messageKey ^ j));
                            j++;
                        }
                        String message = new String(messageCodes, 0, j);
                        throw new LuaError(100, errorName, message);
                    }
                }
            }
            // Validation has passed or was skipped. The class name uses a per-position step:
            // (table[n] XOR (2*nameKey + n*nameStep)) + index.
            short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x7d12);
            short nameStep = (short) (LazyKeyHolder.getKey() ^ 0xd7);
            int[] nameCodes = new int[17];
            StringCursor nameCursor = new StringCursor("");
            int n = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                int index = mapper.getIndexOf(code);
                nameCodes[n] = mapper.getValueAt(
                        (KeyTable.table[n % KeyTable.table.length] ^ nameKey + nameKey + n * nameStep) + index);
                n++;
            }
            return (SessionHandle) KonyJSVM.createJSObject(new String(nameCodes, 0, n), args);
        }
        return null;
    }

    /**
     * Mirrors createFromName for FileDataSource. A null or empty array gives null, a
     * FileDataSource in args[0] yields the created object, and anything else throws LuaError 100.
     */
    private MediaServerPlayer createFromFile(final Object[] args) {
        if (args != null && args.length != 0) {
            Object first = args[0];
            if (first != null && first instanceof FileDataSource) {
                short key = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9eee);
                int[] codes = new int[16];
                StringCursor cursor = new StringCursor("");
                int i = 0;
                while (cursor.hasNext()) {
                    int code = cursor.nextCode();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    int index = mapper.getIndexOf(code);
                    // With + binding before ^, the shift is table[i] XOR (2*key + i), which is
                    // then added to the index.
                    codes[i] = mapper.getValueAt((KeyTable.table[i % KeyTable.table.length] ^ key + key + i) + index);
                    i++;
                }
                return (MediaServerPlayer) KonyJSVM.createJSObject(new String(codes, 0, i), args);
            }
            short key = (short) (LazyKeyHolder.getKey() ^ 0x54dc);
            short step = (short) (LazyKeyHolder.getKey() ^ 0x5af1);
            int[] codes = new int[5];
            StringCursor cursor = new StringCursor("");
            int i = 0;
            while (cursor.hasNext()) {
                int code = cursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // * binds first and then ^, so the shift is (i * step) XOR key; at i = 0 it is
                // just key.
                codes[i] = mapper.getValueAt(mapper.getIndexOf(code) - (i * step ^ key));
                i++;
            }
            String errorName = new String(codes, 0, i);
            String message = ReflectionHelper.decodeString("",
                    (short) (RandomSource.nextInt() ^ 0x570e));
            throw new LuaError(100, errorName, message);
        }
        return null;
    }

    static {
        // Class initialization builds the four static strings in turn. Each key source is called
        // afresh, so every string's key mixes several separate draws.
        int lazyKey = LazyKeyHolder.getKey();
        // 0x31880de2 is the bitwise complement of 0xce77f21d, so this masked form equals lazyKey
        // XOR 0xce77f21d.
        int mask = ~lazyKey & 0xce77f21d | 0x31880de2 & lazyKey;
        int cachedKey = RuntimeKeyCache.getCachedKeyInt();
        int cachedKey2 = RuntimeKeyCache.getCachedKeyInt();
        // (~a | ~b) & (b | a) is a XOR b, and 0xffffdd55 is ~0x22aa in 32 bits, so the keys are
        // mask XOR cachedKey and cachedKey2 XOR 0x22aa.
        prefix = NativeUtils.decodeString("", (short) ((~mask | ~cachedKey) & (cachedKey | mask)),
                (short) ((~cachedKey2 | 0x22aa) & (cachedKey2 | 0xffffdd55)));
        int randomKey = RandomSource.nextInt();
        // This is randomKey XOR 0x7605, written as two masked halves.
        short tagKey = (short) (~randomKey & 0x7605 | ~0x7605 & randomKey);
        int[] tagCodes = new int[6];
        StringCursor tagCursor = new StringCursor("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int code = tagCursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            // shift is tagLength XOR tagKey. (shift & index) + (index | shift) equals shift +
            // index, because a & b plus a | b always equals a + b.
            int shift = ~tagLength & tagKey | ~tagKey & tagLength;
            tagCodes[tagLength] = mapper.getValueAt((shift & index) + (index | shift));
            // (n | 1) + (n & 1) is n + 1: for n = 2 it is 3 + 0 = 3, and for n = 3 it is 3 + 1 =
            // 4.
            tagLength = (tagLength | 1) + (tagLength & 1);
        }
        logTag = new String(tagCodes, 0, tagLength);
        int lazyKey2 = LazyKeyHolder.getKey();
        // This is again a masked XOR: mask2 is lazyKey2 XOR 0x31883e21, and separatorKey below is
        // mask2 XOR seed.
        int mask2 = ~lazyKey2 & 0x31883e21 | 0xce77c1de & lazyKey2;
        int seed = RandomSeed.nextSeedInt();
        short separatorKey = (short) ((~mask2 | ~seed) & (seed | mask2));
        int[] separatorCodes = new int[13];
        StringCursor separatorCursor = new StringCursor("");
        int separatorLength = 0;
        while (separatorCursor.hasNext()) {
            int code = separatorCursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            int doubled = separatorKey + separatorKey;
            separatorCodes[separatorLength] = mapper.getValueAt(
                    index - ((doubled & separatorLength) + (doubled | separatorLength)));
            separatorLength++;
        }
        separator = new String(separatorCodes, 0, separatorLength);
        int seed2 = RandomSeed.nextSeedInt();
        // (~s | K) & (~K | s) keeps a bit only where s and K agree, so mask3 is ~(seed2 XOR
        // 0x1d523a16); suffixKey is then mask3 XOR randomInt.
        int mask3 = (~seed2 | 0x1d523a16) & (0xe2adc5e9 | seed2);
        int randomInt = RandomIntSource.nextRandomInt();
        short suffixKey = (short) (mask3 & ~randomInt | ~mask3 & randomInt);
        int[] suffixCodes = new int[14];
        StringCursor suffixCursor = new StringCursor("");
        int suffixLength = 0;
        while (suffixCursor.hasNext()) {
            int code = suffixCursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            suffixCodes[suffixLength] = mapper.getValueAt(
                    mapper.getIndexOf(code) - ((suffixKey & suffixLength) + (suffixKey | suffixLength)));
            suffixLength++;
        }
        suffix = new String(suffixCodes, 0, suffixLength);
    }

    @Override
    public Object[] execute(final String s, final Object[] array) {
        // s must not be null because intern is called on it. The matching below uses
        // Objects.equals, which compares content.
        final String intern = s.intern();
        final KonyLogger2 logger = KonyApplication.rz();
        // Each call is logged at level 1 with a rebuilt prefix and the raw name before any
        // dispatch, so names that match nothing are logged too.
        String message = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff875d),
                (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffee02)) + s;
        // The log tag is rebuilt on every call; its shift is tagKey + i + tagOffset added to the
        // index.
        short tagKey = (short) (RandomSeed.nextSeedInt() ^ 0x3f20);
        short tagOffset = (short) (RandomSeed.nextSeedInt() ^ 0x2baa);
        int[] tagCodes = new int[17];
        StringCursor tagCursor = new StringCursor("");
        int i = 0;
        while (tagCursor.hasNext()) {
            int code = tagCursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            tagCodes[i] = mapper.getValueAt(tagKey + i + mapper.getIndexOf(code) + tagOffset);
            i++;
        }
        String tag = new String(tagCodes, 0, i);
        logger.logToNative(1, tag, message);
        short nameKey = (short) (RandomSeed.nextSeedInt() ^ 0x77dd);
        int[] nameCodes = new int[14];
        StringCursor nameCursor = new StringCursor("");
        int j = 0;
        while (nameCursor.hasNext()) {
            int code = nameCursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            nameCodes[j] = mapper.getValueAt((nameKey ^ j) + mapper.getIndexOf(code));
            j++;
        }
        // This is the first candidate name; a match routes to createFromFile.
        boolean equals = Objects.equals(intern, new String(nameCodes, 0, j));
        // createdPrefix is logged with s only after a creator returns normally. A LuaError thrown
        // by a creator skips that log and leaves execute.
        String createdPrefix = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x628c));
        KonyJSObject object;
        KonyLogger2 resultLogger;
        StringBuilder builder;
        if (equals) {
            object = createFromFile(array);
            resultLogger = KonyApplication.rz();
            builder = new StringBuilder();
            resultLogger.logToNative(1, tag, builder.append(createdPrefix).append(s).toString());
        } else {
            short secondKey = (short) (RandomSource.nextInt() ^ 0x21fa);
            int[] secondCodes = new int[13];
            StringCursor secondCursor = new StringCursor("");
            int k = 0;
            while (secondCursor.hasNext()) {
                int code = secondCursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                secondCodes[k] = mapper.getValueAt(mapper.getIndexOf(code) - (secondKey + k));
                k++;
            }
            // This is the second candidate name; a match routes to createFromName.
            if (Objects.equals(intern, new String(secondCodes, 0, k))) {
                object = createFromName(array);
                resultLogger = KonyApplication.rz();
                builder = new StringBuilder();
                resultLogger.logToNative(1, tag, builder.append(createdPrefix).append(s).toString());
            } else if (!Objects.equals(intern, ReflectionHelper.decodeStringXor("",
                    (short) (LazyKeyHolder.getKey() ^ 0x7663)))) {
                object = null;
            } else {
                object = createSession(array);
                resultLogger = KonyApplication.rz();
                builder = new StringBuilder();
                resultLogger.logToNative(1, tag, builder.append(createdPrefix).append(s).toString());
            }
        }
        // The result is wrapped in a one-element array, so an unknown name or a null or empty
        // argument array returns {null}.
        return new Object[]{object};
    }
}
