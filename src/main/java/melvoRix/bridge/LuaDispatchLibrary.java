/*
 * Exposes widget operations to scripts as a JSLibrary. execute takes a call name and an argument
 * array, and either runs dispatch at once or posts it to KonyMain.yb as a Runnable; in the posted
 * case execute returns null. dispatch compares the name against a chain of names rebuilt at call
 * time, and the first match logs through KonyApplication.rz(), checks the count and types of the
 * arguments, and forwards them to a method on the Component in slot 0. Names, messages, the log
 * tag, the namespace and decodedText are all produced at run time by LibraryLocator.decodeLiteral,
 * NativeUtils.decodeString or an inline StringCursor loop, with keys taken from
 * LazyKeyHolder.getKey().
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

/**
 * Overrides only execute and getNameSpace from JSLibrary. All routing lives in the private
 * dispatch, which is reached either from execute or from the static dispatchFrom.
 */
public class LuaDispatchLibrary extends JSLibrary {

    /**
     * Assigned once by the static initializer from an eight-slot buffer, so it holds at most eight
     * characters. Being static final, it is fixed once class initialization ends.
     */
    public static final String decodedText;

    // Routes a widget call by its decoded name; each branch logs and checks its arguments first.
    private Object[] dispatch(String str, Object[] objArr) {
        // This name is built and compared before any other. The short cast keeps only the low 16
        // bits of getKey() XOR the constant, so only the low half of getKey() affects the key.
        boolean isStateCall = Objects.equals(str, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7d14)));
        // Built once per call and passed as the tag to every log call in every branch below.
        // Changing it changes the tag on every message this method writes.
        String tag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x42a8));
        if (isStateCall) {
            AppLogger logger = KonyApplication.rz();
            short logKey = (short) (LazyKeyHolder.getKey() ^ 0xffff89ba);
            // The buffer has a fixed capacity of 37 slots, and the loop writes one slot per code
            // read without a bound check. An encoded literal longer than 37 codes would therefore
            // throw ArrayIndexOutOfBoundsException.
            int[] logChars = new int[37];
            StringCursor logReader = new StringCursor("");
            int logLength = 0;
            // Each code read selects a FlagsMapper. getIndexOf gives the code's position in that
            // codec, the position is shifted by a key expression that depends on the slot index,
            // and getValueAt maps the shifted position back to a character code.
            while (logReader.hasNext()) {
                int code = logReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // The shift here is three times logKey plus the slot index, added to the position.
                // The short is widened to int first, so the sum is not cut back to 16 bits. For
                // example, with logKey 256 and slot 2, the position moves by 770.
                logChars[logLength] = codec.getValueAt(logKey + logKey + logKey + logLength + codec.getIndexOf(code));
                logLength++;
            }
            // Log level 0. Only the first logLength slots form the string, so any unused capacity
            // at the end of the buffer is ignored.
            logger.log(0, tag, new String(logChars, 0, logLength));
            // Requires exactly three arguments: the Component, a numeric value and a boolean. A
            // null array and any other count both raise LuaError 11001 before any cast runs.
            if (objArr == null || objArr.length != 3) {
                throw new LuaError(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x15b4), (short) (LazyKeyHolder.getKey() ^ 0x14fd)), 11001);
            }
            // The result of CommonUtil.Yz is cast to Double and truncated toward zero by intValue,
            // so 2.9 gives 2 and -2.9 gives -2. A result of another type throws ClassCastException
            // rather than LuaError.
            int number = ((Double) CommonUtil.Yz(objArr[1], 1)).intValue();
            // The cast result is unboxed to a primitive, so a null result from Yz would throw
            // NullPointerException here.
            boolean flag = (Boolean) CommonUtil.Yz(objArr[2], 0);
            ((Component) objArr[0]).setState(number, flag);

        } else {
            // This branch uses two keys. The shift is the slot index times applyTableStep plus
            // applyTableKey, XORed with an entry of KeyTable.values.
            short applyTableKey = (short) (LazyKeyHolder.getKey() ^ 0x2bde);
            short applyTableStep = (short) (LazyKeyHolder.getKey() ^ 0x70bb);
            int[] applyTableName = new int[18];
            StringCursor applyTableReader = new StringCursor("");
            int applyTableLength = 0;
            while (applyTableReader.hasNext()) {
                int code = applyTableReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                applyTableName[applyTableLength] = codec.getValueAt(codec.getIndexOf(code)
                        - (KeyTable.values[applyTableLength % KeyTable.values.length] ^ applyTableLength * applyTableStep + applyTableKey));
                applyTableLength++;
            }
            // The candidate name is rebuilt into a new String on every call, because nothing is
            // cached. The comparison uses equals, not identity.
            if (Objects.equals(str, new String(applyTableName, 0, applyTableLength))) {
                AppLogger logger = KonyApplication.rz();
                short logKey = (short) (LazyKeyHolder.getKey() ^ 0x456f);
                int[] logChars = new int[45];
                StringCursor logReader = new StringCursor("");
                int logLength = 0;
                while (logReader.hasNext()) {
                    int code = logReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // The shift is logKey XORed with the slot index, subtracted from the position.
                    logChars[logLength] = codec.getValueAt(codec.getIndexOf(code) - (logKey ^ logLength));
                    logLength++;
                }
                logger.log(0, tag, new String(logChars, 0, logLength));
                // Requires exactly four arguments: the Component, a table and two flags.
                if (objArr == null || objArr.length != 4) {
                    short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x589);
                    short errorStep = (short) (LazyKeyHolder.getKey() ^ 0x69c0);
                    int[] errorChars = new int[95];
                    StringCursor errorReader = new StringCursor("");
                    int errorLength = 0;
                    while (errorReader.hasNext()) {
                        int code = errorReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        int value = codec.getIndexOf(code);
                        // The table entry is XORed with 2 * errorKey + index * errorStep, and the
                        // position is added rather than subtracted. The multiplication and
                        // additions run before the XOR.
                        errorChars[errorLength] = codec.getValueAt((KeyTable.values[errorLength % KeyTable.values.length]
                                ^ errorKey + errorKey + errorLength * errorStep) + value);
                        errorLength++;
                    }
                    // Every argument-count or argument-type failure in this method reports the
                    // same error code, 11001. Only the message text tells the failures apart.
                    throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                }
                // The two flags come from slots 2 and 3. Slot 1 is cast straight to LuaTable on
                // the next line without an instanceof check, so a non-table value fails with
                // ClassCastException.
                boolean firstFlag = (Boolean) CommonUtil.Yz(objArr[2], 0);
                boolean secondFlag = (Boolean) CommonUtil.Yz(objArr[3], 0);
                ((Component) objArr[0]).applyTable((LuaTable) objArr[1], firstFlag, secondFlag);

            } else if (Objects.equals(str, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x27dd), (short) (LazyKeyHolder.getKey() ^ 0x1bdf)))) {
                KonyApplication.rz().log(0, tag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x405e), (short) (LazyKeyHolder.getKey() ^ 0x125e)));
                // Requires exactly two arguments. The table in slot 1 is forwarded with the flag
                // fixed to true, so callers cannot choose the flag through this name.
                if (objArr == null || objArr.length != 2) {
                    short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x4bf2);
                    short errorStep = (short) (LazyKeyHolder.getKey() ^ 0x1eb5);
                    int[] errorChars = new int[91];
                    StringCursor errorReader = new StringCursor("");
                    int errorLength = 0;
                    while (errorReader.hasNext()) {
                        int code = errorReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        // Key, slot index, position and step are all added together.
                        errorChars[errorLength] = codec.getValueAt(errorKey + errorLength + codec.getIndexOf(code) + errorStep);
                        errorLength++;
                    }
                    throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                }
                ((Component) objArr[0]).applyTableFlag((LuaTable) objArr[1], true);

            } else {
                // The name buffer holds 14 slots. The shift is setTextKey XORed with the slot
                // index, added to the position.
                short setTextKey = (short) (LazyKeyHolder.getKey() ^ 0x732b);
                int[] setTextName = new int[14];
                StringCursor setTextReader = new StringCursor("");
                int setTextLength = 0;
                while (setTextReader.hasNext()) {
                    int code = setTextReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    setTextName[setTextLength] = codec.getValueAt((setTextKey ^ setTextLength) + codec.getIndexOf(code));
                    setTextLength++;
                }
                if (Objects.equals(str, new String(setTextName, 0, setTextLength))) {
                    AppLogger logger = KonyApplication.rz();
                    short logKey = (short) (LazyKeyHolder.getKey() ^ 0x3781);
                    int[] logChars = new int[33];
                    StringCursor logReader = new StringCursor("");
                    int logLength = 0;
                    while (logReader.hasNext()) {
                        int code = logReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        logChars[logLength] = codec.getValueAt(codec.getIndexOf(code) - (logKey + logKey + logLength));
                        logLength++;
                    }
                    logger.log(0, tag, new String(logChars, 0, logLength));
                    // Requires exactly two arguments. Slot 1 is cast to String as it is, unlike
                    // the setLabel and setValue branches, which accept any non-nil value through
                    // toString.
                    if (objArr == null || objArr.length != 2) {
                        // The short cast drops the upper half of 0xffffe7ff, so this acts the same
                        // as XOR with 0xe7ff on the low 16 bits of getKey().
                        short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xffffe7ff);
                        int[] errorChars = new int[94];
                        StringCursor errorReader = new StringCursor("");
                        int errorLength = 0;
                        while (errorReader.hasNext()) {
                            int code = errorReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(code) - (errorKey + errorLength));
                            errorLength++;
                        }
                        throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                    }
                    ((Component) objArr[0]).setText((String) objArr[1]);

                } else {
                    short applyOptionsKey = (short) (LazyKeyHolder.getKey() ^ 0x865);
                    int[] applyOptionsName = new int[14];
                    StringCursor applyOptionsReader = new StringCursor("");
                    int applyOptionsLength = 0;
                    while (applyOptionsReader.hasNext()) {
                        int code = applyOptionsReader.next();
                        FlagsMapper codec = FlagsMapper.forFlags(code);
                        int value = codec.getIndexOf(code);
                        // The table entry is XORed with 2 * applyOptionsKey + index, and the
                        // result is added to the position.
                        applyOptionsName[applyOptionsLength] = codec.getValueAt((KeyTable.values[applyOptionsLength % KeyTable.values.length]
                                ^ applyOptionsKey + applyOptionsKey + applyOptionsLength) + value);
                        applyOptionsLength++;
                    }
                    if (Objects.equals(str, new String(applyOptionsName, 0, applyOptionsLength))) {
                        KonyApplication.rz().log(0, tag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xfffff336), (short) (LazyKeyHolder.getKey() ^ 0xffffab6a)));
                        // Needs at least one argument. The table is forwarded only when there are
                        // exactly two arguments: with one or with three or more, applyOptions
                        // receives null even if slot 1 holds a table. With two, slot 1 is cast to
                        // LuaTable.
                        if (objArr == null || objArr.length < 1) {
                            throw new LuaError(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xfffff2b7)), 11001);
                        }
                        ((Component) objArr[0]).applyOptions(objArr.length == 2 ? (LuaTable) objArr[1] : null);

                    } else {
                        short getValueKey = (short) (LazyKeyHolder.getKey() ^ 0xffff96df);
                        int[] getValueName = new int[9];
                        StringCursor getValueReader = new StringCursor("");
                        int getValueLength = 0;
                        while (getValueReader.hasNext()) {
                            int code = getValueReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            // Three times getValueKey plus the slot index is subtracted from the
                            // position.
                            getValueName[getValueLength] = codec.getValueAt(codec.getIndexOf(code) - (getValueKey + getValueKey + getValueKey + getValueLength));
                            getValueLength++;
                        }
                        if (Objects.equals(str, new String(getValueName, 0, getValueLength))) {
                            KonyApplication.rz().log(0, tag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1719), (short) (LazyKeyHolder.getKey() ^ 0x1a0b)));
                            // This is the only branch that returns data: a one-element array
                            // wrapping getValue's result. Any extra arguments after slot 0 are
                            // ignored. When execute posts the call instead of running it directly,
                            // this array is discarded.
                            if (objArr != null && objArr.length >= 1) {
                                return new Object[]{((Component) objArr[0]).getValue()};
                            }
                            short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x13c4);
                            int[] errorChars = new int[89];
                            StringCursor errorReader = new StringCursor("");
                            int errorLength = 0;
                            while (errorReader.hasNext()) {
                                int code = errorReader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(code)
                                        - (KeyTable.values[errorLength % KeyTable.values.length] ^ errorKey + errorLength));
                                errorLength++;
                            }
                            throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                        }
                        // The name checked next is tested with a negation. A match skips the whole
                        // block below and falls through to the handler that calls reset at the
                        // end, while every other name continues through the remaining comparisons.
                        short resetKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8e3c);
                        int[] resetName = new int[5];
                        StringCursor resetReader = new StringCursor("");
                        int resetLength = 0;
                        while (resetReader.hasNext()) {
                            int code = resetReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            resetName[resetLength] = codec.getValueAt(resetKey + resetLength + codec.getIndexOf(code));
                            resetLength++;
                        }
                        // Inside this block each matching branch returns or throws. Only an
                        // unmatched name reaches the final return null.
                        if (!Objects.equals(str, new String(resetName, 0, resetLength))) {
                            short setTableKey = (short) (LazyKeyHolder.getKey() ^ 0x6858);
                            short setTableStep = (short) (LazyKeyHolder.getKey() ^ 0x609e);
                            int[] setTableName = new int[10];
                            StringCursor setTableReader = new StringCursor("");
                            int setTableLength = 0;
                            while (setTableReader.hasNext()) {
                                int code = setTableReader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                setTableName[setTableLength] = codec.getValueAt(codec.getIndexOf(code)
                                        - (KeyTable.values[setTableLength % KeyTable.values.length] ^ setTableLength * setTableStep + setTableKey));
                                setTableLength++;
                            }
                            if (Objects.equals(str, new String(setTableName, 0, setTableLength))) {
                                KonyApplication.rz().log(0, tag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4ad0)));
                                // Needs more than one argument, with slot 1 a LuaTable. Extra
                                // arguments are ignored, and a nil or non-table value falls
                                // through to the LuaError below. The table is forwarded with the
                                // flag fixed to true.
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setTable((LuaTable) argument, true);
                                        return null;
                                    }
                                }
                                throw new LuaError(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x16e9), (short) (LazyKeyHolder.getKey() ^ 0x28bd)), 11001);
                            }
                            short setLabelKey = (short) (LazyKeyHolder.getKey() ^ 0xffffda49);
                            short setLabelStep = (short) (LazyKeyHolder.getKey() ^ 0xffffd7c2);
                            int[] setLabelName = new int[13];
                            StringCursor setLabelReader = new StringCursor("");
                            int setLabelLength = 0;
                            while (setLabelReader.hasNext()) {
                                int code = setLabelReader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                // The position minus (setLabelKey + index), plus setLabelStep,
                                // gives the character's position.
                                setLabelName[setLabelLength] = codec.getValueAt(codec.getIndexOf(code) - (setLabelKey + setLabelLength) + setLabelStep);
                                setLabelLength++;
                            }
                            if (Objects.equals(str, new String(setLabelName, 0, setLabelLength))) {
                                AppLogger logger = KonyApplication.rz();
                                short logKey = (short) (LazyKeyHolder.getKey() ^ 0x7a58);
                                short logStep = (short) (LazyKeyHolder.getKey() ^ 0x39b6);
                                int[] logChars = new int[32];
                                StringCursor logReader = new StringCursor("");
                                int logLength = 0;
                                while (logReader.hasNext()) {
                                    int code = logReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    // The multiplication runs first, so the shift is (index *
                                    // logStep) XOR logKey, added to the position.
                                    logChars[logLength] = codec.getValueAt((logLength * logStep ^ logKey) + codec.getIndexOf(code));
                                    logLength++;
                                }
                                logger.log(0, tag, new String(logChars, 0, logLength));
                                // Both Java null and LuaNil.nil are rejected. Any other value is
                                // turned into text with toString, so a Double 3.0 would arrive as
                                // "3.0".
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument != null && argument != LuaNil.nil) {
                                        ((Component) objArr[0]).setLabel(objArr[1].toString());
                                        return null;
                                    }
                                }
                                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x4413);
                                short errorStep = (short) (LazyKeyHolder.getKey() ^ 0x3e83);
                                int[] errorChars = new int[93];
                                StringCursor errorReader = new StringCursor("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    errorChars[errorLength] = codec.getValueAt(errorKey + errorLength + codec.getIndexOf(code) + errorStep);
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            short setTableEnabledKey = (short) (LazyKeyHolder.getKey() ^ 0x5890);
                            int[] setTableEnabledName = new int[9];
                            StringCursor setTableEnabledReader = new StringCursor("");
                            int setTableEnabledLength = 0;
                            while (setTableEnabledReader.hasNext()) {
                                int code = setTableEnabledReader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                // The name has at most nine slots, built with the same XOR-and-add
                                // shift as the setText name, but keyed differently.
                                setTableEnabledName[setTableEnabledLength] = codec.getValueAt((setTableEnabledKey ^ setTableEnabledLength) + codec.getIndexOf(code));
                                setTableEnabledLength++;
                            }
                            if (Objects.equals(str, new String(setTableEnabledName, 0, setTableEnabledLength))) {
                                KonyApplication.rz().log(0, tag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x195)));
                                // Same rule as the setTable branch: slot 1 must be a LuaTable, and
                                // it is forwarded with the flag true.
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setTableEnabled((LuaTable) argument, true);
                                        return null;
                                    }
                                }
                                throw new LuaError(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x693a)), 11001);
                            }
                            short setValueKey = (short) (LazyKeyHolder.getKey() ^ 0x2c46);
                            int[] setValueName = new int[12];
                            StringCursor setValueReader = new StringCursor("");
                            int setValueLength = 0;
                            while (setValueReader.hasNext()) {
                                int code = setValueReader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                int value = codec.getIndexOf(code);
                                // The table entry is XORed with 2 * setValueKey + index, and the
                                // result is added to the position.
                                setValueName[setValueLength] = codec.getValueAt((KeyTable.values[setValueLength % KeyTable.values.length]
                                        ^ setValueKey + setValueKey + setValueLength) + value);
                                setValueLength++;
                            }
                            if (Objects.equals(str, new String(setValueName, 0, setValueLength))) {
                                KonyApplication.rz().log(0, tag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5023), (short) (LazyKeyHolder.getKey() ^ 0x39b6)));
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    // Same null and nil rule as setLabel: any other value,
                                    // including a number or a table, is passed on as its toString
                                    // text.
                                    if (argument != null && argument != LuaNil.nil) {
                                        ((Component) objArr[0]).setValue(objArr[1].toString());
                                        return null;
                                    }
                                }
                                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x3098);
                                int[] errorChars = new int[92];
                                StringCursor errorReader = new StringCursor("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    // Two times errorKey plus the index is added to the position.
                                    errorChars[errorLength] = codec.getValueAt(errorKey + errorKey + errorLength + codec.getIndexOf(code));
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            if (Objects.equals(str, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6616)))) {
                                KonyApplication.rz().log(0, tag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xfffff13a), (short) (LazyKeyHolder.getKey() ^ 0xfffff8cd)));
                                // Slot 1 must be a LuaTable. Unlike setTable, no flag goes with it
                                // to Component.
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setData((LuaTable) argument);
                                        return null;
                                    }
                                }
                                throw new LuaError(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x43b7)), 11001);
                            }
                            if (Objects.equals(str, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6098)))) {
                                AppLogger logger = KonyApplication.rz();
                                short logKey = (short) (LazyKeyHolder.getKey() ^ 0x26d2);
                                int[] logChars = new int[26];
                                StringCursor logReader = new StringCursor("");
                                int logLength = 0;
                                while (logReader.hasNext()) {
                                    int code = logReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    logChars[logLength] = codec.getValueAt(logKey + logKey + logKey + logLength + codec.getIndexOf(code));
                                    logLength++;
                                }
                                logger.log(0, tag, new String(logChars, 0, logLength));
                                // Slot 1 must be a LuaTable. Anything else, including a missing
                                // second argument, raises LuaError 11001.
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setItems((LuaTable) argument);
                                        return null;
                                    }
                                }
                                throw new LuaError(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5f6a), (short) (LazyKeyHolder.getKey() ^ 0x1179)), 11001);
                            }
                            if (Objects.equals(str, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffe752), (short) (LazyKeyHolder.getKey() ^ 0xffffc10b)))) {
                                KonyApplication.rz().log(0, tag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7964)));
                                // Same table-only rule, forwarding to setOptions. This differs
                                // from applyOptions above, which accepts one argument and may pass
                                // null.
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setOptions((LuaTable) argument);
                                        return null;
                                    }
                                }
                                throw new LuaError(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x728f), (short) (LazyKeyHolder.getKey() ^ 0x1fb8)), 11001);
                            }
                            if (Objects.equals(str, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2328), (short) (LazyKeyHolder.getKey() ^ 0x23f9)))) {
                                KonyApplication.rz().log(0, tag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x374a), (short) (LazyKeyHolder.getKey() ^ 0x6d8e)));
                                // Slot 1 must be a LuaTable. Otherwise the message is decoded
                                // inline before the throw.
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setMapping((LuaTable) argument);
                                        return null;
                                    }
                                }
                                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xffffbff0);
                                short errorStep = (short) (LazyKeyHolder.getKey() ^ 0xffffdf16);
                                int[] errorChars = new int[90];
                                StringCursor errorReader = new StringCursor("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    // Key, index, position and step are summed, the same form as
                                    // the applyTableFlag error message but with different keys.
                                    errorChars[errorLength] = codec.getValueAt(errorKey + errorLength + codec.getIndexOf(code) + errorStep);
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            short setEntriesKey = (short) (LazyKeyHolder.getKey() ^ 0x363);
                            int[] setEntriesName = new int[9];
                            StringCursor setEntriesReader = new StringCursor("");
                            int setEntriesLength = 0;
                            while (setEntriesReader.hasNext()) {
                                int code = setEntriesReader.next();
                                FlagsMapper codec = FlagsMapper.forFlags(code);
                                // The name has at most nine slots, built with the XOR-and-add
                                // shift.
                                setEntriesName[setEntriesLength] = codec.getValueAt((setEntriesKey ^ setEntriesLength) + codec.getIndexOf(code));
                                setEntriesLength++;
                            }
                            if (Objects.equals(str, new String(setEntriesName, 0, setEntriesLength))) {
                                AppLogger logger = KonyApplication.rz();
                                short logKey = (short) (LazyKeyHolder.getKey() ^ 0x1711);
                                int[] logChars = new int[28];
                                StringCursor logReader = new StringCursor("");
                                int logLength = 0;
                                while (logReader.hasNext()) {
                                    int code = logReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    logChars[logLength] = codec.getValueAt(codec.getIndexOf(code) - (logKey + logKey + logLength));
                                    logLength++;
                                }
                                logger.log(0, tag, new String(logChars, 0, logLength));
                                // Slot 1 must be a LuaTable. Extra arguments are ignored.
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setEntries((LuaTable) argument);
                                        return null;
                                    }
                                }
                                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x390e);
                                int[] errorChars = new int[89];
                                StringCursor errorReader = new StringCursor("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(code) - (errorKey + errorLength));
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            if (Objects.equals(str, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x52d8)))) {
                                KonyApplication.rz().log(0, tag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x130a), (short) (LazyKeyHolder.getKey() ^ 0x412c)));
                                // Slot 1 must be a LuaTable.
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setRows((LuaTable) argument);
                                        return null;
                                    }
                                }
                                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xffff9abc);
                                int[] errorChars = new int[90];
                                StringCursor errorReader = new StringCursor("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    errorChars[errorLength] = codec.getValueAt(errorKey + errorKey + errorLength + codec.getIndexOf(code));
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            if (Objects.equals(str, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4640)))) {
                                AppLogger logger = KonyApplication.rz();
                                short logKey = (short) (LazyKeyHolder.getKey() ^ 0x1d08);
                                short logStep = (short) (LazyKeyHolder.getKey() ^ 0xf96);
                                int[] logChars = new int[39];
                                StringCursor logReader = new StringCursor("");
                                int logLength = 0;
                                while (logReader.hasNext()) {
                                    int code = logReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    // The position plus logKey plus the index, minus logStep.
                                    logChars[logLength] = codec.getValueAt(logKey + logLength + codec.getIndexOf(code) - logStep);
                                    logLength++;
                                }
                                logger.log(0, tag, new String(logChars, 0, logLength));
                                // Needs at least three arguments in a fixed order: slot 1 must be
                                // a Boolean object and slot 2 a LuaTable. A number or string in
                                // slot 1 does not pass, even if the other checks would.
                                if (objArr != null && objArr.length > 2) {
                                    Object argument = objArr[1];
                                    if (argument instanceof Boolean && objArr[2] instanceof LuaTable) {
                                        ((Component) objArr[0]).setFlagged((Boolean) argument, (LuaTable) objArr[2]);
                                        return null;
                                    }
                                }
                                throw new LuaError(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffc80c)), 11001);
                            }
                            if (Objects.equals(str, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffe98d)))) {
                                AppLogger logger = KonyApplication.rz();
                                short logKey = (short) (LazyKeyHolder.getKey() ^ 0x642a);
                                int[] logChars = new int[39];
                                StringCursor logReader = new StringCursor("");
                                int logLength = 0;
                                while (logReader.hasNext()) {
                                    int code = logReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    logChars[logLength] = codec.getValueAt(logKey + logKey + logKey + logLength + codec.getIndexOf(code));
                                    logLength++;
                                }
                                // This branch and all of its later messages log at level 1. Every
                                // other branch logs at level 0.
                                logger.log(1, tag, new String(logChars, 0, logLength));
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    // The value in slot 1 may be a String, Java null or
                                    // LuaNil.nil. Any other type skips to the level-1 log and
                                    // LuaError at the end of this branch.
                                    if (argument instanceof String || argument == null || argument == LuaNil.nil) {
                                        // The callback in slot 2 is optional. If it is absent or
                                        // is LuaNil.nil, setPair receives null. A Java null in
                                        // slot 2 is not LuaNil.nil, so it reaches the Function
                                        // check and fails. For example, {c, "x"} and {c, "x", nil}
                                        // succeed, while {c, "x", null} throws.
                                        if (objArr.length > 2 && objArr[2] != LuaNil.nil) {
                                            Object callback = objArr[2];
                                            if (!(callback instanceof Function)) {
                                                // a second argument is given but it is not a function
                                                KonyApplication.rz().log(1, tag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6f56), (short) (LazyKeyHolder.getKey() ^ 0x394b)));
                                                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xffffcf68);
                                                short errorStep = (short) (LazyKeyHolder.getKey() ^ 0xffffe505);
                                                int[] errorChars = new int[71];
                                                StringCursor errorReader = new StringCursor("");
                                                int errorLength = 0;
                                                while (errorReader.hasNext()) {
                                                    int code = errorReader.next();
                                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                                    errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(code)
                                                            - (KeyTable.values[errorLength % KeyTable.values.length] ^ errorLength * errorStep + errorKey));
                                                    errorLength++;
                                                }
                                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                                            }
                                            ((Component) objArr[0]).setPair(objArr[1], callback);
                                        } else {
                                            ((Component) objArr[0]).setPair(objArr[1], null);
                                        }
                                        // A completion message is logged after either setPair call
                                        // succeeds, just before this branch returns null.
                                        AppLogger finishLogger = KonyApplication.rz();
                                        short finishKey = (short) (LazyKeyHolder.getKey() ^ 0x271b);
                                        int[] finishChars = new int[38];
                                        StringCursor finishReader = new StringCursor("");
                                        int finishLength = 0;
                                        while (finishReader.hasNext()) {
                                            int code = finishReader.next();
                                            FlagsMapper codec = FlagsMapper.forFlags(code);
                                            finishChars[finishLength] = codec.getValueAt(codec.getIndexOf(code) - (finishKey ^ finishLength));
                                            finishLength++;
                                        }
                                        finishLogger.log(1, tag, new String(finishChars, 0, finishLength));
                                        return null;
                                    }
                                }
                                // Logged at level 1 before the throw, so the failure is recorded
                                // even when the LuaError is caught upstream.
                                KonyApplication.rz().log(1, tag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x68f6), (short) (LazyKeyHolder.getKey() ^ 0x2240)));
                                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xffffbd58);
                                short errorStep = (short) (LazyKeyHolder.getKey() ^ 0xffffa238);
                                int[] errorChars = new int[100];
                                StringCursor errorReader = new StringCursor("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    // The position minus (errorKey + index), plus errorStep.
                                    errorChars[errorLength] = codec.getValueAt(codec.getIndexOf(code) - (errorKey + errorLength) + errorStep);
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            // This branch writes no log before its checks. Slot 1 must be a
                            // LuaTable.
                            if (Objects.equals(str, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7550), (short) (LazyKeyHolder.getKey() ^ 0x8ca)))) {
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setColumns((LuaTable) argument);
                                        return null;
                                    }
                                }
                                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x1484);
                                short errorStep = (short) (LazyKeyHolder.getKey() ^ 0x6c34);
                                int[] errorChars = new int[89];
                                StringCursor errorReader = new StringCursor("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    FlagsMapper codec = FlagsMapper.forFlags(code);
                                    errorChars[errorLength] = codec.getValueAt(errorKey + errorLength + codec.getIndexOf(code) + errorStep);
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            // Like setColumns, this branch skips logging. Slot 1 must be a
                            // LuaTable.
                            if (Objects.equals(str, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x59e6)))) {
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setSections((LuaTable) argument);
                                        return null;
                                    }
                                }
                                throw new LuaError(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5f76)), 11001);
                            }
                            // A name that matches nothing returns null with no log and no error,
                            // so a misspelled call does nothing.
                            return null;
                        }
                        AppLogger logger = KonyApplication.rz();
                        short logKey = (short) (LazyKeyHolder.getKey() ^ 0xffff95b0);
                        int[] logChars = new int[24];
                        StringCursor logReader = new StringCursor("");
                        int logLength = 0;
                        while (logReader.hasNext()) {
                            int code = logReader.next();
                            FlagsMapper codec = FlagsMapper.forFlags(code);
                            // Three times logKey plus the index is added to the position.
                            logChars[logLength] = codec.getValueAt(logKey + logKey + logKey + logLength + codec.getIndexOf(code));
                            logLength++;
                        }
                        logger.log(0, tag, new String(logChars, 0, logLength));
                        // The reset handler requires exactly one argument, the Component. A second
                        // argument, even nil, raises LuaError 11001.
                        if (objArr == null || objArr.length != 1) {
                            throw new LuaError(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x69b4), (short) (LazyKeyHolder.getKey() ^ 0x5726)), 11001);
                        }
                        ((Component) objArr[0]).reset();
                    }
                }
            }
        }
        // This return is reached after the five branches that handle the first names in the chain,
        // all of which return no value.
        return null;
    }

    /**
     * Chooses between running a call synchronously and posting it. Only the synchronous path can
     * hand a result, such as the getValue array, back to the caller.
     */
    @Override
    public final Object[] execute(String name, Object[] args) {

        // The interned name is held in a final local so the anonymous Runnable below can capture
        // it.
        final String str = name.intern();
        short key = (short) (LazyKeyHolder.getKey() ^ 0x24c4);
        // The name that selects direct execution has at most nine characters. The shift, key plus
        // index, is subtracted from the position.
        int[] chars = new int[9];
        StringCursor reader = new StringCursor("");
        int i = 0;
        while (reader.hasNext()) {
            int code = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            chars[i] = codec.getValueAt(codec.getIndexOf(code) - (key + i));
            i++;
        }
        // these two calls run directly and may return a value; all others are posted to the main loop
        if (Objects.equals(str, new String(chars, 0, i)) || Objects.equals(str, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff8e2a)))) {
            // dispatch runs on the calling thread, so its LuaError reaches the caller of execute
            // and its return value is passed through.
            return dispatch(str, args);
        } else {
            // The Runnable captures the args array reference, not a copy, so changes the caller
            // makes to the array before the Runnable runs are seen. execute returns null at once,
            // any LuaError is thrown later inside the posted run, and dispatch's result is
            // dropped.
            KonyMain.yb(new Runnable() {
                public void run() {
                    LuaDispatchLibrary.this.dispatch(str, args);
                    }
                });
        }

        return null;
    }

    /**
     * The namespace is decoded again on every call, because the result is not stored.
     */
    @Override
    public String getNameSpace() {
        return NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x54fa), (short) (LazyKeyHolder.getKey() ^ 0x2add));
    }

    static {
        // (~baseKey | ~mask) & (mask | baseKey) equals baseKey XOR mask. Since baseKey is getKey()
        // XOR 0xe2adea46 and mask is getKey(), the getKey() bits cancel, and the short cast leaves
        // 0xea46, or -5562, whatever getKey() returns.
        int baseKey = LazyKeyHolder.getKey() ^ 0xe2adea46;
        int holderKey = LazyKeyHolder.getKey() ^ 0xce77b8c8;
        int mask = LazyKeyHolder.getKey();
        short key = (short) ((~baseKey | ~mask) & (mask | baseKey));
        // Provided getKey() returns the same value each time it is called, the two getKey() terms
        // cancel and offset is (short) 0xb8c8, or -18232.
        short offset = (short) (holderKey ^ LazyKeyHolder.getKey());
        // decodedText can hold at most eight characters. A longer input would overflow this buffer
        // during class initialization.
        int[] chars = new int[8];
        StringCursor reader = new StringCursor("");
        int i = 0;
        while (reader.hasNext()) {
            int code = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            int value = codec.getIndexOf(code);
            // (key & i) + (key | i) equals key + i. For example, key 6 and i 3 give 2 + 7 = 9.
            int sum = (key & i) + (key | i);
            // adds value to sum bit by bit
            while (value != 0) {
                // Each pass XORs to add without carries and shifts the shared bits left as the
                // carry, until no carry remains. Tracing 5 + 3: (6, carry 2), then (4, carry 4),
                // then (0, carry 8), then (8, carry 0), giving 8.
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            // Subtracting the offset from position plus key plus index gives the position that
            // getValueAt maps to the character.
            chars[i] = codec.getValueAt(sum - offset);
            i++;
        }
        decodedText = new String(chars, 0, i);
    }

    /**
     * Lets other code in the package run dispatch directly on the current thread, skipping
     * execute's choice between direct execution and posting, and receive its return value.
     */
    static Object[] dispatchFrom(LuaDispatchLibrary library, String name, Object[] args) {
        return library.dispatch(name, args);
    }
}
