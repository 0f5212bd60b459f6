/*
 * Implements a JSLibrary whose execute compares the requested name against three names built at
 * call time. It runs handleKeyed, handleUnkeyed or ActionHandler3.processArgs and logs through
 * KonyApplication.rz() before and after the call. The handler's status code then either throws a
 * LuaError or gives a null result. Names, the log tag and the messages come from LibraryLocator or
 * NativeUtils decode helpers, or from walking a StringCursor and mapping each character through
 * FlagsMapper with a position-dependent offset taken from seed sources. The static initializer
 * does this once for five fields.
 */
package melvoRix.bridge;

import android.os.Build;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class VmLibrary extends JSLibrary {
    private static final String keyName;
    private static final String labelText;
    private static final String tagText;
    private static final String methodTag;
    private static final String errorTag;

    static {
        // key
        int keySeed = SeedSourceE.nextSecureInt();
        // The masking expression is an exclusive OR, so the key is keySeed ^ 0x3f8c cut to 16
        // bits.
        keyName = LibraryLocator.decodeLiteral("", (short) (~keySeed & 0x3f8c | ~0x3f8c & keySeed));

        // label
        int labelSeed = LazyKeyHolder.getKey();
        // The two constants are bitwise complements, so this is labelSeed ^ 0x31883868; the next
        // assignment XORs this mask with labelRandom in the same way.
        int labelMask = (~labelSeed | 0xce77c797) & (0x31883868 | labelSeed);
        int labelRandom = RandomSource.nextInt();
        short labelShift = (short) (labelMask & ~labelRandom | ~labelMask & labelRandom);
        // Characters are collected as code points in a fixed buffer, so the label can be at most
        // 12 characters long.
        int[] k = new int[12];
        StringCursor labelCursor = new StringCursor("");
        int i = 0;
        while (labelCursor.hasNext()) {
            int c = labelCursor.next();
            FlagsMapper forFlags = FlagsMapper.forFlags(c);
            int index = forFlags.getIndexOf(c);
            int doubled = labelShift + labelShift;
            // Since (a & b) + (a | b) equals a + b, the lookup index is 3 × labelShift + i +
            // index; for shift 5, position 2 and index 10 that gives 27.
            k[i] = forFlags.getValueAt((doubled & labelShift) + (doubled | labelShift) + i + index);
            i++;
        }
        labelText = new String(k, 0, i);

        // tag
        int tagSeed = LazyKeyHolder.getKey();
        // Both masks again reduce to XOR: tagShift is tagSeed ^ 0x5859 and tagOffset is
        // tagOffsetSeed ^ 0x707f, each cut to a short.
        short tagShift = (short) ((~tagSeed | 0xffffa7a6) & (tagSeed | 0x5859));
        int tagOffsetSeed = LazyKeyHolder.getKey();
        short tagOffset = (short) ((~tagOffsetSeed | 0xffff8f80) & (tagOffsetSeed | 0x707f));
        int[] tagChars = new int[8];
        StringCursor sc = new StringCursor("");
        int tagIndex = 0;
        while (sc.hasNext()) {
            int c = sc.next();
            FlagsMapper forFlags = FlagsMapper.forFlags(c);
            // Unlike the label, the tag subtracts a position-dependent shift: index − (tagShift +
            // i) − tagOffset.
            tagChars[tagIndex] = forFlags.getValueAt(forFlags.getIndexOf(c) - (tagShift + tagIndex) - tagOffset);
            tagIndex++;
        }
        tagText = new String(tagChars, 0, tagIndex);

        // method tag
        int methodSeed = SeedSourceE.nextSecureInt();
        // This reduces to methodSeed ^ 0x38132f8c, which is then XORed with methodRandom to give
        // the step per position.
        int methodMask = (~methodSeed | 0xc7ecd073) & (0x38132f8c | methodSeed);
        short methodBase = (short) (RandomSeed.nextSeedInt() ^ 0x2051);
        int methodRandom = RandomSeed.nextSeedInt();
        short methodStep = (short) (methodMask & ~methodRandom | ~methodMask & methodRandom);
        int[] methodTagChars = new int[8];
        StringCursor mc = new StringCursor("");
        int mi = 0;
        while (mc.hasNext()) {
            int c = mc.next();
            FlagsMapper fm = FlagsMapper.forFlags(c);
            int idx = fm.getIndexOf(c);
            short key = KeyTable.KEYS[mi % KeyTable.KEYS.length];
            int scaled = mi * methodStep;
            // This sum equals scaled + methodBase, so the offset grows by methodStep at each
            // position.
            int offset = (scaled & methodBase) + (scaled | methodBase);
            // The offset is XORed with a key taken in turn from KeyTable.KEYS by position, and the
            // result is subtracted from the mapper index.
            methodTagChars[mi] = fm.getValueAt(idx - (~key & offset | ~offset & key));
            mi++;
        }
        methodTag = new String(methodTagChars, 0, mi);

        // error tag
        int errorSeed = SeedGenerator.getSeedInt();
        // Same XOR form as the key: errorSeed ^ 0x44c4.
        errorTag = LibraryLocator.decodeLiteral("", (short) (~errorSeed & 0x44c4 | ~0x44c4 & errorSeed));
    }

    @Override  // com.solvavo.libintf.JSLibrary
    public Object[] execute(String methodName, Object[] args) {
        String name = methodName.intern();

        // The called method is chosen by comparing its name with the decoded method names.
        short firstShift = (short) (LazyKeyHolder.getKey() ^ 0x5403);
        short firstStep = (short) (LazyKeyHolder.getKey() ^ 0x68d3);
        int[] firstChars = new int[8];
        StringCursor firstCursor = new StringCursor("");
        int i = 0;
        while (firstCursor.hasNext()) {
            int c = firstCursor.next();
            FlagsMapper forFlags = FlagsMapper.forFlags(c);
            int index = forFlags.getIndexOf(c);
            // Addition binds tighter than ^, so the key is XORed with 2 × firstShift + i ×
            // firstStep before the mapper index is added.
            firstChars[i] = forFlags.getValueAt((KeyTable.KEYS[i % KeyTable.KEYS.length] ^ firstShift + firstShift + i * firstStep) + index);
            i++;
        }
        // These names are rebuilt on every call, so each dispatch decodes up to three names plus
        // the tag.
        boolean isFirstMethod = Objects.equals(name, new String(firstChars, 0, i));

        short tagShift = (short) (LazyKeyHolder.getKey() ^ 0xfffff8f1);
        short tagOffset = (short) (LazyKeyHolder.getKey() ^ 0xfffff756);
        int[] tagChars = new int[9];
        StringCursor tagCursor = new StringCursor("");
        int tagIndex = 0;
        while (tagCursor.hasNext()) {
            int c = tagCursor.next();
            FlagsMapper forFlags = FlagsMapper.forFlags(c);
            tagChars[tagIndex] = forFlags.getValueAt(forFlags.getIndexOf(c) - (tagShift + tagIndex) + tagOffset);
            tagIndex++;
        }
        // The tag is built before dispatch because each matched branch logs with it before and
        // after its handler.
        String logTag = new String(tagChars, 0, tagIndex);

        int resultCode;
        KonyLogger2 logger;
        String message;

        if (isFirstMethod) {
            KonyApplication.rz().logToNative(1, logTag,
                    NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x28ef),
                            (short) (LazyKeyHolder.getKey() ^ 0x30b)));
            // The status code returned here decides, further down, whether execute returns null or
            // throws.
            resultCode = this.handleKeyed(args);
            logger = KonyApplication.rz();
            short resultShift = (short) (SeedSourceE.nextSecureInt() ^ 0x39);
            short resultOffset = (short) (SeedSourceE.nextSecureInt() ^ 0xab2);
            int[] resultChars = new int[24];
            StringCursor resultCursor = new StringCursor("");
            int ri = 0;
            while (resultCursor.hasNext()) {
                int c = resultCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(c);
                // Here the shift, the position and the offset are all added to the mapper index.
                resultChars[ri] = forFlags.getValueAt(resultShift + ri + forFlags.getIndexOf(c) + resultOffset);
                ri++;
            }
            message = new String(resultChars, 0, ri);
            logger.logToNative(1, logTag, message);
        }
        else {
            short secondKey = (short) (SeedSourceE.nextSecureInt() ^ 0x4b59);
            int[] secondChars = new int[10];
            StringCursor secondCursor = new StringCursor("");
            int si = 0;
            while (secondCursor.hasNext()) {
                int c = secondCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(c);
                // The XOR with the position is in parentheses, so it is applied before the index
                // is added.
                secondChars[si] = forFlags.getValueAt((secondKey ^ si) + forFlags.getIndexOf(c));
                si++;
            }
            if (Objects.equals(name, new String(secondChars, 0, si))) {
                KonyApplication.rz().logToNative(1, logTag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x567a)));
                resultCode = this.handleUnkeyed(args);
                logger = KonyApplication.rz();
                short resultShift = (short) (LazyKeyHolder.getKey() ^ 0x6c68);
                int[] resultChars = new int[26];
                StringCursor resultCursor = new StringCursor("");
                int ri = 0;
                while (resultCursor.hasNext()) {
                    int c = resultCursor.next();
                    FlagsMapper forFlags = FlagsMapper.forFlags(c);
                    // Subtracts resultShift + position only, with no separate offset.
                    resultChars[ri] = forFlags.getValueAt(forFlags.getIndexOf(c) - (resultShift + ri));
                    ri++;
                }
                message = new String(resultChars, 0, ri);
                logger.logToNative(1, logTag, message);
            }
            else {
                short thirdKey = (short) (LazyKeyHolder.getKey() ^ 0xfffffd99);
                int[] thirdChars = new int[12];
                StringCursor thirdCursor = new StringCursor("");
                int ti = 0;
                while (thirdCursor.hasNext()) {
                    int c = thirdCursor.next();
                    FlagsMapper forFlags = FlagsMapper.forFlags(c);
                    int index = forFlags.getIndexOf(c);
                    // Same precedence as the first name: the KEYS entry ^ (2 × thirdKey + ti),
                    // plus the index.
                    thirdChars[ti] = forFlags.getValueAt((KeyTable.KEYS[ti % KeyTable.KEYS.length] ^ thirdKey + thirdKey + ti) + index);
                    ti++;
                }
                if (!Objects.equals(name, new String(thirdChars, 0, ti))) {
                    // A name that matches none of the three is not logged and not reported as an
                    // error; execute returns null for it.
                    resultCode = 0;
                }
                else {
                    KonyApplication.rz().logToNative(1, logTag,
                            NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6c2a),
                                    (short) (LazyKeyHolder.getKey() ^ 0x129c)));
                    // This branch leaves the argument checks to ActionHandler3.processArgs, and
                    // its code goes through the same 1400/1401 handling.
                    resultCode = ActionHandler3.processArgs(args);
                    logger = KonyApplication.rz();
                    message = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x2530));
                    logger.logToNative(1, logTag, message);
                }
            }
        }

        // 1400: arguments are not a single value, 1401: the value is not usable
        if (resultCode == 1400) {
            String usageError = NativeUtils.decodeString("",
                    (short) (RandomSource.nextInt() ^ 0x2bbf), (short) (RandomSource.nextInt() ^ 0x6e1b));
            throw new LuaError(usageError, 1400);
        }
        // Any other code, including 0 for success, gives a null result, so execute never returns a
        // value array.
        if (resultCode != 1401) {
            return null;
        }
        short errorShift = (short) (SeedSourceE.nextSecureInt() ^ 0x24c2);
        int[] errorChars = new int[37];
        StringCursor errorCursor = new StringCursor("");
        int ei = 0;
        while (errorCursor.hasNext()) {
            int c = errorCursor.next();
            FlagsMapper forFlags = FlagsMapper.forFlags(c);
            // The shift counts three times at each position: index − (3 × errorShift + ei).
            errorChars[ei] = forFlags.getValueAt(forFlags.getIndexOf(c) - (errorShift + errorShift + errorShift + ei));
            ei++;
        }
        String valueError = new String(errorChars, 0, ei);
        throw new LuaError(valueError, 1401);
    }

    @Override  // com.solvavo.libintf.JSLibrary
    public String getNameSpace() {
        // The namespace string is decoded again on each call and is not cached.
        return LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffed83));
    }

    /**
     * Needs exactly one argument. A LuaTable argument is read under a decoded key; a missing or
     * LuaNil entry, like an argument that is not a table, gives 1401.
     */
    public int handleKeyed(Object[] args) {
        if (args != null && args.length == 1) {
            Object arg = args[0];
            Object value;
            if (arg != null && arg instanceof LuaTable) {
                value = ((LuaTable) arg)
                        .getTable(LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x21fd)));
            } else {
                value = null;
            }
            if (value != null && value != LuaNil.nil) {
                // Both KonyMain.wo and the device API level must be at least 33 for the work to be
                // scheduled as a KeyRequestTask; otherwise the ActionHandler3 singleton is called
                // at once.
                if (KonyMain.wo >= 33 && Build.VERSION.SDK_INT >= 33) {
                    ActionHandler3.schedule(new KeyRequestTask(this, value));
                } else {
                    // This path casts the value to String, so a table entry that is not a string
                    // throws ClassCastException here.
                    ActionHandler3.getInstance().applyValue((String) value);
                }
                return 0;
            }
            return 1401;
        }
        return 1400;
    }

    /**
     * Same argument rules as handleKeyed, but the table's contents are not read; only its type is
     * checked.
     */
    public int handleUnkeyed(Object[] args) {
        if (args != null && args.length == 1) {
            Object arg = args[0];
            if (arg != null && arg instanceof LuaTable) {
                // Same version check: either a VmListenerAdapter is scheduled or the singleton's
                // resetValue runs directly.
                if (KonyMain.wo >= 33 && Build.VERSION.SDK_INT >= 33) {
                    ActionHandler3.schedule(new VmListenerAdapter(this));
                } else {
                    ActionHandler3.getInstance().resetValue();
                }
                return 0;
            }
            return 1401;
        }
        return 1400;
    }
}
