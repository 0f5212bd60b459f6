/*
 * A JSLibrary that dispatches two script-callable functions to GooglePayManager. execute logs the
 * requested name, compares it with names built at runtime, and calls runFunction or raiseError;
 * unmatched names do nothing. runFunction takes a callback Function and an optional LuaTable and
 * starts a readiness check, while raiseError passes up to three arguments to a payment data
 * request. Every text the class uses, including log tags, messages, error names and the namespace,
 * is computed from values derived from LazyKeyHolder.getKey(), so class initialization and each
 * call depend on that key.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class LuaBridgeLibrary2 extends JSLibrary {
    private static final String FIRST_TEXT;
    private static final String SECOND_TEXT;
    private static final String THIRD_TEXT;
    public static final String[] ENTRIES;

    static {
        FIRST_TEXT = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffbe82));
        short key = (short) (LazyKeyHolder.getKey() ^ 0x18c9);
        short step = (short) (LazyKeyHolder.getKey() ^ 0x4298);
        int[] chars = new int[14];
        StringCursor iterator = new StringCursor("");
        int i = 0;
        // Each code point picks a FlagsMapper and is turned into an index within that mapper. The
        // index is shifted by an amount derived from the key, step and position, then mapped back
        // to a character. The array size is only a capacity, and i records how many characters
        // were written.
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int value = codec.getIndexOf(codePoint);
            // Java binds + before ^, so the shift is KEYS[i % length] ^ (key + key + i * step).
            // For example, table entry 5, key 1, step 2 and i 1 give 5 ^ 4 = 1, not (5 ^ 1) + 1 +
            // 2 = 7.
            chars[i] = codec.getValueAt((KeyTable.KEYS[i % KeyTable.KEYS.length] ^ key + key + i * step) + value);
            i++;
        }
        SECOND_TEXT = new String(chars, 0, i);
        THIRD_TEXT = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x39be),
                (short) (LazyKeyHolder.getKey() ^ 0x4915));
        short key1 = (short) (LazyKeyHolder.getKey() ^ 0x4281);
        short step1 = (short) (LazyKeyHolder.getKey() ^ 0xb04);
        int[] chars1 = new int[16];
        StringCursor iterator1 = new StringCursor("");
        int i1 = 0;
        while (iterator1.hasNext()) {
            int codePoint = iterator1.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Here * binds before ^, so the shift is (i1 * step1) ^ key1; for example, i1 2, step1
            // 3 and key1 1 give 6 ^ 1 = 7.
            chars1[i1] = codec.getValueAt((i1 * step1 ^ key1) + codec.getIndexOf(codePoint));
            i1++;
        }
        String firstEntry = new String(chars1, 0, i1);
        short key2 = (short) (LazyKeyHolder.getKey() ^ 0x7ac5);
        short offset2 = (short) (LazyKeyHolder.getKey() ^ 0x1a44);
        int[] chars2 = new int[14];
        StringCursor iterator2 = new StringCursor("");
        int i2 = 0;
        while (iterator2.hasNext()) {
            int codePoint = iterator2.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars2[i2] = codec.getValueAt(key2 + i2 + codec.getIndexOf(codePoint) + offset2);
            i2++;
        }
        // ENTRIES holds exactly two strings, built by the two loops above.
        ENTRIES = new String[]{firstEntry, new String(chars2, 0, i2)};
    }

    /**
     * Without an activity context, it only logs and returns. With two or more params, it forwards
     * the first three to GooglePayManager.getInstance().requestPaymentData, using null for a
     * missing third, and logs. With fewer, it logs and throws LuaError 100.
     */
    private void raiseError(Object[] params) {
        KonyMain actContext = KonyMain.getActivityContext();
        String tag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5dab));
        if (actContext == null) {
            KonyApplication.rz().log(1, tag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffb057)));
            return;
        }
        if (params != null && params.length >= 2) {
            // params.length is already at least 2 here, so only the third lookup can fall back to
            // null; for example, two params give third = null.
            Object first = params.length > 0 ? params[0] : null;
            Object second = params.length > 1 ? params[1] : null;
            Object third = params.length > 2 ? params[2] : null;
            GooglePayManager.getInstance().requestPaymentData(first, second, third);
            AppLogger logger = KonyApplication.rz();
            short key = (short) (LazyKeyHolder.getKey() ^ 0xffffa332);
            int[] chars = new int[35];
            StringCursor iterator = new StringCursor("");
            int i = 0;
            while (iterator.hasNext()) {
                int codePoint = iterator.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                chars[i] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + i));
                i++;
            }
            logger.log(1, tag, new String(chars, 0, i));
            return;
        }
        AppLogger logger = KonyApplication.rz();
        short key = (short) (LazyKeyHolder.getKey() ^ 0x2811);
        int[] chars = new int[58];
        StringCursor iterator = new StringCursor("");
        int i = 0;
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int value = codec.getIndexOf(codePoint);
            // As in the static block, the shift is KEYS[i % length] ^ (key + key + i).
            chars[i] = codec.getValueAt((KeyTable.KEYS[i % KeyTable.KEYS.length] ^ key + key + i) + value);
            i++;
        }
        logger.log(1, tag, new String(chars, 0, i));
        String errorName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffe296), (short) (LazyKeyHolder.getKey() ^ 0xffff8d87));
        short key1 = (short) (LazyKeyHolder.getKey() ^ 0x79e4);
        int[] chars1 = new int[47];
        StringCursor iterator1 = new StringCursor("");
        int i1 = 0;
        while (iterator1.hasNext()) {
            int codePoint = iterator1.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars1[i1] = codec.getValueAt(key1 + key1 + i1 + codec.getIndexOf(codePoint));
            i1++;
        }
        String errorMessage = new String(chars1, 0, i1);
        // Code 100 is used in both methods for a null or too short params array, while runFunction
        // uses 101 for a wrong first argument.
        throw new LuaError(100, errorName, errorMessage);
    }

    /**
     * Requires params[0] to be a Function, and params[1] is used only when it is a LuaTable,
     * otherwise null is passed. On success, a fresh GooglePayManager runs checkReadyToPay and a
     * line is logged. A non-Function first argument logs and throws LuaError 101. A null or empty
     * array logs and throws LuaError 100. Both errors share the name built at the start.
     */
    public void runFunction(Object[] params) {
        short key = (short) (LazyKeyHolder.getKey() ^ 0x62a0);
        int[] chars = new int[5];
        StringCursor iterator = new StringCursor("");
        int i = 0;
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars[i] = codec.getValueAt(codec.getIndexOf(codePoint) - (key + key + key + i));
            i++;
        }
        // errorName and tag are built before the argument checks because both error paths and the
        // success log use them.
        String errorName = new String(chars, 0, i);
        short key1 = (short) (LazyKeyHolder.getKey() ^ 0x7f11);
        short offset1 = (short) (LazyKeyHolder.getKey() ^ 0x392);
        int[] chars1 = new int[13];
        StringCursor iterator1 = new StringCursor("");
        int i1 = 0;
        while (iterator1.hasNext()) {
            int codePoint = iterator1.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars1[i1] = codec.getValueAt(key1 + i1 + codec.getIndexOf(codePoint) - offset1);
            i1++;
        }
        String tag = new String(chars1, 0, i1);
        if (params != null && params.length >= 1) {
            if (params.length > 0) {
                Object oFunc = params[0];
                if (oFunc instanceof Function) {
                    Function callback = (Function) oFunc;
                    Object tableObj;
                    LuaTable table;
                    if (params.length > 1 && (tableObj = params[1]) instanceof LuaTable) {
                        table = (LuaTable) tableObj;
                    } else {
                        table = null;
                    }
                    // A new GooglePayManager instance is created here, whereas raiseError uses
                    // getInstance().
                    new GooglePayManager().checkReadyToPay(callback, table);
                    AppLogger logger = KonyApplication.rz();
                    short key2 = (short) (LazyKeyHolder.getKey() ^ 0x2352);
                    int[] chars2 = new int[37];
                    StringCursor iterator2 = new StringCursor("");
                    int i2 = 0;
                    while (iterator2.hasNext()) {
                        int codePoint = iterator2.next();
                        FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        // The shift is subtracted here, and + binds before ^, giving index -
                        // (KEYS[i2 % length] ^ (key2 + i2)).
                        chars2[i2] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.KEYS[i2 % KeyTable.KEYS.length] ^ key2 + i2));
                        i2++;
                    }
                    logger.log(1, tag, new String(chars2, 0, i2));
                    return;
                }
            }
            KonyApplication.rz().log(1, tag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffc438)));
            short key2 = (short) (LazyKeyHolder.getKey() ^ 0x5aed);
            int[] chars2 = new int[47];
            StringCursor iterator2 = new StringCursor("");
            int i2 = 0;
            while (iterator2.hasNext()) {
                int codePoint = iterator2.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                chars2[i2] = codec.getValueAt(key2 + key2 + key2 + i2 + codec.getIndexOf(codePoint));
                i2++;
            }
            String errorMessage = new String(chars2, 0, i2);
            throw new LuaError(101, errorName, errorMessage);
        }
        AppLogger logger = KonyApplication.rz();
        short key2 = (short) (LazyKeyHolder.getKey() ^ 0x4784);
        short offset2 = (short) (LazyKeyHolder.getKey() ^ 0x3286);
        int[] chars2 = new int[59];
        StringCursor iterator2 = new StringCursor("");
        int i2 = 0;
        while (iterator2.hasNext()) {
            int codePoint = iterator2.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars2[i2] = codec.getValueAt(codec.getIndexOf(codePoint) - (key2 + i2) - offset2);
            i2++;
        }
        logger.log(1, tag, new String(chars2, 0, i2));
        String errorMessage = NativeUtils.decodeString("",
                (short) (LazyKeyHolder.getKey() ^ 0x729e), (short) (LazyKeyHolder.getKey() ^ 0x4274));
        throw new LuaError(100, errorName, errorMessage);
    }

    /**
     * Logs the function name, then matches it against two runtime-built names with Objects.equals,
     * so interning does not affect the match. Matching names run runFunction or raiseError, whose
     * LuaErrors propagate to the caller, and all other names fall through. Every return gives
     * null.
     */
    @Override
    public Object[] execute(String functionName, Object[] params) {
        AppLogger logger = KonyApplication.rz();
        String message = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4ef3)) + functionName;
        logger.log(1, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x15db), (short) (LazyKeyHolder.getKey() ^ 0x8f7)), message);
        String name = functionName.intern();
        if (Objects.equals(name,
                NativeUtils.decodeString("",
                (short) (LazyKeyHolder.getKey() ^ 0xffffc6bb), (short) (LazyKeyHolder.getKey() ^ 0xffffc838)))) {
            runFunction(params);
        } else if (Objects.equals(name,
                NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6b66), (short) (LazyKeyHolder.getKey() ^ 0x3107)))) {
            raiseError(params);
        }

        return null;
    }

    /**
     * Builds the namespace string anew on each call from two values derived from
     * LazyKeyHolder.getKey().
     */
    @Override
    public String getNameSpace() {
        return SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3978), (short) (LazyKeyHolder.getKey() ^ 0x78c5));
    }
}
