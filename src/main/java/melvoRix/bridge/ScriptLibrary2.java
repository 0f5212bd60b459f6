/*
 * Exposes widget operations to the script runtime as a JSLibrary. execute matches the called
 * function name against names decoded at run time. For each recognized name it checks that exactly
 * one non-nil LuaTable argument was passed, then forwards the string path to a WidgetBridge call.
 * Constant text is not stored plainly: the static block and each method rebuild it character by
 * character through StringCursor, FlagsMapper and keys drawn from seed sources. After dispatch,
 * ExitHandler.handle runs on each path that did not throw, and any name other than the values
 * lookup also triggers KonyMain.hj().
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class ScriptLibrary2 extends JSLibrary {

    /**
     * These constants are filled once in the static initializer below, each from its own literal
     * and key.
     */
    private static final String defaultText;
    private static final String labelText;
    private static final String emptyText;
    private static final String titleText;
    private static final String hintText;
    private static final String prefixText;
    private static final String suffixText;
    private static final String fallbackText;

    // Decodes the protected string constants when the class is loaded.
    static {
        // Each inline decode loop follows one pattern. FlagsMapper.forFlags picks a mapper for the
        // code point, getIndexOf turns the code point into a position, a key-dependent amount is
        // added or subtracted, and getValueAt maps the shifted position back to a character.
        short defaultKey = (short) (LazyKeyHolder.getKey() ^ 0x136E);
        StringCursor cursor = new StringCursor("");
        int length = 0;
        // length counts the characters written and also feeds the shift, so equal input characters
        // at different positions decode differently.
        int[] codes = new int[22];

        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // The shift grows by one per character: with key k, position 0 adds 2k and position 3
            // adds 2k+3.
            int value = mapper.getIndexOf(code) + (defaultKey + defaultKey + length);
            codes[length] = mapper.getValueAt(value);
            length++;
        }

        // The ints are treated as code points, and only the first length entries are used.
        defaultText = new String(codes, 0, length);
        int labelSeed = SeedGenerator.getSeedInt();
        // Casting to short keeps only the low 16 bits of the combined seed values.
        short labelKey = (short) (labelSeed ^ 0x4D262ED6 ^ RandomSeed.nextSeedInt());
        cursor = new StringCursor("");
        length = 0;

        for (codes = new int[11]; cursor.hasNext(); ++length) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int value = mapper.getIndexOf(code);
            // Subtracts three times the key plus the position, the opposite direction from the
            // first loop's addition.
            value -= labelKey + labelKey + labelKey + length;
            codes[length] = mapper.getValueAt(value);
        }

        labelText = new String(codes, 0, length);
        // The other constants mix inline loops with helper decoders that take the literal and one
        // or two short keys.
        emptyText = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x7493), (short) (SeedGenerator.getSeedInt() ^ 0x3DC9));
        short titleKey = (short) (SeedGenerator.getSeedInt() ^ 0x3FC9);
        cursor = new StringCursor("");
        length = 0;

        for (codes = new int[14]; cursor.hasNext(); ++length) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int value = mapper.getIndexOf(code);
            // KeyTable.keys is indexed cyclically, so with n entries position n reuses entry 0,
            // XORed with a key term that still advances by one per position.
            int shift = KeyTable.keys[length % KeyTable.keys.length] ^ (titleKey + length);
            codes[length] = mapper.getValueAt(value - shift);
        }

        titleText = new String(codes, 0, length);
        hintText = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x18CD));
        int prefixSeed = RuntimeKeyCache.getCachedKeyInt() ^ 0x1E486CE9;
        int prefixMask = RuntimeKeyCache.getCachedKeyInt();
        // Both operands come from getCachedKeyInt, and their XOR together with a constant forms
        // the key.
        prefixText = AppBootstrap.decodeWithKey("", (short) (prefixSeed ^ prefixMask));
        int suffixSeed = RandomIntSource.nextRandomInt() ^ 0xE1EC89D0;
        short suffixKey = (short) (suffixSeed ^ SeedGenerator.getSeedInt());
        short suffixShift = (short) (SeedGenerator.getSeedInt() ^ 0x17C1);
        cursor = new StringCursor("");
        length = 0;

        for (codes = new int[7]; cursor.hasNext(); ++length) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int value = mapper.getIndexOf(code);
            // Subtracts both the advancing key and a fixed second shift.
            value = value - (suffixKey + length) - suffixShift;
            codes[length] = mapper.getValueAt(value);
        }

        suffixText = new String(codes, 0, length);
        int fallbackSeed = RandomSeed.nextSeedInt() ^ 0x1D52140B;
        int fallbackMask = RandomSeed.nextSeedInt() ^ 0x1D525D8E;
        short fallbackOffset = (short) (fallbackSeed ^ LazyKeyHolder.getKey());
        short fallbackStep = (short) (fallbackMask ^ LazyKeyHolder.getKey());
        cursor = new StringCursor("");
        length = 0;

        for (codes = new int[5]; cursor.hasNext(); ++length) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int value = mapper.getIndexOf(code);
            // The per-position term is length times a step plus an offset, so position 2 uses
            // 2*step+offset before the XOR with the table entry.
            int shift = KeyTable.keys[length % KeyTable.keys.length] ^ (length * fallbackStep + fallbackOffset);
            codes[length] = mapper.getValueAt(value - shift);
        }

        fallbackText = new String(codes, 0, length);
    }

    @Override
    public String getNameSpace() {
        // The namespace is decoded again on every call rather than cached, using the same
        // cyclic-table scheme as fallbackText with keys from RandomSeed.
        short offset = (short) (RandomSeed.nextSeedInt() ^ 0xE7E);
        short step = (short) (RandomSeed.nextSeedInt() ^ 0x47F2);
        StringCursor cursor = new StringCursor("");
        int length = 0;
        int[] codes = new int[15];

        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int value = mapper.getIndexOf(code) - (KeyTable.keys[length % KeyTable.keys.length] ^ (length * step + offset));
            codes[length] = mapper.getValueAt(value);
            length++;
        }

        return new String(codes, 0, length);
    }

    @Override
    public Object[] execute(String functionName, Object[] args) {
        // Set only in the branch for names other than the values lookup, and read after dispatch
        // to decide whether KonyMain.hj() runs.
        boolean refreshNeeded = false;
        // The first argument is turned into a string path before any argument check, and every
        // branch uses this same path.
        String[] path = KonyUtils.toStringArray(args[0]);
        // Interning does not change the comparisons below, which use Objects.equals and so compare
        // contents.
        String name = functionName.intern();
        // The first name checked is the values lookup. It is the only branch that can return a
        // non-null result.
        boolean isGetValues = Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1523)));
        // errorMessage, errorType and logTag are decoded on every call before the name is matched,
        // because every validation failure below uses them.
        short messageOffset = (short) (RandomSource.nextInt() ^ 0x15C7);
        short messageStep = (short) (RandomSource.nextInt() ^ 0x73E1);
        StringCursor cursor = new StringCursor("");
        int length = 0;
        int[] codes = new int[34];

        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int value = mapper.getIndexOf(code);
            int shift = KeyTable.keys[length % KeyTable.keys.length] ^ (messageOffset + messageOffset + length * messageStep);
            // Unlike most loops here, this one adds the shift to the index instead of subtracting
            // it.
            codes[length] = mapper.getValueAt(shift + value);
            length++;
        }

        String errorMessage = new String(codes, 0, length);
        // Casting to short drops the upper 16 bits, so the high bits of the constant have no
        // effect on the key.
        short typeOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFB6E5);
        short typeShift = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFF863D);
        cursor = new StringCursor("");
        length = 0;

        for (codes = new int[17]; cursor.hasNext(); ++length) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int value = mapper.getIndexOf(code);
            value = value - (typeOffset + length) + typeShift;
            codes[length] = mapper.getValueAt(value);
        }

        String errorType = new String(codes, 0, length);
        String logTag = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3A3E), (short) (LazyKeyHolder.getKey() ^ 0x348B));
        Object[] result;
        if (isGetValues) {
            // Every recognized name uses this validation: exactly one argument, not LuaNil.nil,
            // and a LuaTable. Otherwise a message is logged at level 1 and LuaError 202 is thrown,
            // and nothing is forwarded.
            if (args.length != 1 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable)) {
                KonyApplication.rz().logToNative(1, logTag, SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x237F), (short) (LazyKeyHolder.getKey() ^ 0x43B4)));
                throw new LuaError(202, errorType, errorMessage);
            }

            // The path is split into keys and a table only when indexOfContaining returns its last
            // position. For example, a path of length 3 goes on only for index 2.
            int index = KonyUtils.indexOfContaining(path);
            if (index == path.length - 1) {
                Object[] parts = KonyUtils.splitTableArgs(path, index);
                String[] keys = KonyUtils.toStringArray(parts[0]);
                Object table = parts[1];
                // If the split part is not a LuaTable, or the index check fails, result stays null
                // and the script receives null.
                if (table instanceof LuaTable) {
                    result = WidgetBridge.getValues(keys, (LuaTable) table);
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        } else {
            // The remaining recognized names forward to WidgetBridge and return null. setData and
            // setConfig use the same last-position split as the values branch, while
            // requestLayout, setEnabled, invalidate and remove receive the whole path.
            if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7FF9)))) {
                if (args.length != 1 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable)) {
                    KonyLogger2 logger = KonyApplication.rz();
                    short offset = (short) (LazyKeyHolder.getKey() ^ 0x34E8);
                    cursor = new StringCursor("");
                    length = 0;

                    // The error text for this branch is decoded only when validation fails.
                    for (codes = new int[58]; cursor.hasNext(); ++length) {
                        int code = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        int value = mapper.getIndexOf(code);
                        int shift = offset + offset + length;
                        codes[length] = mapper.getValueAt(value - shift);
                    }

                    logger.logToNative(1, logTag, new String(codes, 0, length));
                    throw new LuaError(202, errorType, errorMessage);
                }

                int index = KonyUtils.indexOfContaining(path);
                if (index == path.length - 1) {
                    Object[] parts = KonyUtils.splitTableArgs(path, index);
                    String[] keys = KonyUtils.toStringArray(parts[0]);
                    Object table = parts[1];
                    if (table instanceof LuaTable) {
                        // A split part that is not a table is skipped silently.
                        WidgetBridge.setData(keys, (LuaTable) table);
                    }
                }
            } else if (Objects.equals(name, LibraryLocator.decodeSequence("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFCDC1)))) {
                if (args.length != 1 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable)) {
                    KonyApplication.rz().logToNative(1, logTag, ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x28D)));
                    throw new LuaError(202, errorType, errorMessage);
                }

                int index = KonyUtils.indexOfContaining(path);
                if (index == path.length - 1) {
                    Object[] parts = KonyUtils.splitTableArgs(path, index);
                    String[] keys = KonyUtils.toStringArray(parts[0]);
                    Object table = parts[1];
                    if (table instanceof LuaTable) {
                        WidgetBridge.setConfig(keys, (LuaTable) table);
                    }
                }
            } else {
                // From here each name is decoded only when the earlier ones did not match, one per
                // else level, so a match early on skips the later decodes.
                short layoutOffset = (short) (RandomSeed.nextSeedInt() ^ 0xC97);
                short layoutStep = (short) (RandomSeed.nextSeedInt() ^ 0x6747);
                cursor = new StringCursor("");
                length = 0;

                for (codes = new int[11]; cursor.hasNext(); ++length) {
                    int code = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // Multiplication binds tighter than XOR, so length*layoutStep is computed
                    // first and then XORed with layoutOffset.
                    int value = mapper.getIndexOf(code) - (length * layoutStep ^ layoutOffset);
                    codes[length] = mapper.getValueAt(value);
                }

                if (Objects.equals(name, new String(codes, 0, length))) {
                    if (args.length != 1 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable)) {
                        KonyLogger2 logger = KonyApplication.rz();
                        short offset = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFEC36);
                        cursor = new StringCursor("");
                        length = 0;

                        for (codes = new int[63]; cursor.hasNext(); ++length) {
                            int code = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // Here the doubled offset plus the position is added to the index.
                            int value = offset + offset + length + mapper.getIndexOf(code);
                            codes[length] = mapper.getValueAt(value);
                        }

                        logger.logToNative(1, logTag, new String(codes, 0, length));
                        throw new LuaError(202, errorType, errorMessage);
                    }

                    WidgetBridge.requestLayout(path);
                } else {
                    short enabledOffset = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFA05F);
                    cursor = new StringCursor("");
                    length = 0;

                    for (codes = new int[14]; cursor.hasNext(); ++length) {
                        int code = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        int value = mapper.getIndexOf(code);
                        // The shift is three times the offset plus the position, subtracted from
                        // the index.
                        int shift = enabledOffset + enabledOffset + enabledOffset + length;
                        codes[length] = mapper.getValueAt(value - shift);
                    }

                    if (Objects.equals(name, new String(codes, 0, length))) {
                        if (args.length != 1 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable)) {
                            KonyApplication.rz().logToNative(1, logTag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x73CF), (short) (LazyKeyHolder.getKey() ^ 0x5EF5)));
                            throw new LuaError(202, errorType, errorMessage);
                        }

                        WidgetBridge.setEnabled(path);
                    } else {
                        short invalidateOffset = (short) (RandomSeed.nextSeedInt() ^ 0x7265);
                        cursor = new StringCursor("");
                        length = 0;

                        for (codes = new int[4]; cursor.hasNext(); ++length) {
                            int code = cursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // The same cyclic KeyTable scheme as titleText, with an offset from
                            // RandomSeed.
                            int value = mapper.getIndexOf(code) - (KeyTable.keys[length % KeyTable.keys.length] ^ (invalidateOffset + length));
                            codes[length] = mapper.getValueAt(value);
                        }

                        if (Objects.equals(name, new String(codes, 0, length))) {
                            if (args.length != 1 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable)) {
                                KonyLogger2 logger = KonyApplication.rz();
                                short offset = (short) (RandomIntSource.nextRandomInt() ^ 0xFFFF9906);
                                cursor = new StringCursor("");
                                length = 0;

                                for (codes = new int[56]; cursor.hasNext(); ++length) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    int value = mapper.getIndexOf(code);
                                    // Adds the offset plus the position rather than subtracting
                                    // it.
                                    value = offset + length + value;
                                    codes[length] = mapper.getValueAt(value);
                                }

                                logger.logToNative(1, logTag, new String(codes, 0, length));
                                throw new LuaError(202, errorType, errorMessage);
                            }

                            WidgetBridge.invalidate(path);
                        } else if (Objects.equals(name, AppBootstrap.decodeWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFF923B)))) {
                            if (args.length != 1 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable)) {
                                KonyLogger2 logger = KonyApplication.rz();
                                short offset = (short) (SeedGenerator.getSeedInt() ^ 0x330F);
                                short shift = (short) (SeedGenerator.getSeedInt() ^ 0x7BA3);
                                cursor = new StringCursor("");
                                length = 0;

                                for (codes = new int[56]; cursor.hasNext(); ++length) {
                                    int code = cursor.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    // Subtracts the advancing offset and a fixed shift, as in the
                                    // suffixText loop.
                                    int value = mapper.getIndexOf(code) - (offset + length) - shift;
                                    codes[length] = mapper.getValueAt(value);
                                }

                                logger.logToNative(1, logTag, new String(codes, 0, length));
                                throw new LuaError(202, errorType, errorMessage);
                            }

                            WidgetBridge.remove(path);
                        }
                    }
                }
            }

            // Reached for every name other than the values lookup that did not throw, including
            // names that match no branch, which pass through without error or logging.
            refreshNeeded = true;
            result = null;
        }

        // Runs after every dispatch that did not throw, using a flag from
        // KonyUtils.getRuntimeFlag, and before the refresh call.
        ExitHandler.handle(KonyUtils.getRuntimeFlag());
        if (refreshNeeded) {
            // Runs only when refreshNeeded is set, so the values lookup never triggers it.
            KonyMain.hj();
        }

        // Non-null only when the values branch got a result from WidgetBridge.getValues. Every
        // other path returns null.
        return result;
    }
}
