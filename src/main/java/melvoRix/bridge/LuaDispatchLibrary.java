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

public class LuaDispatchLibrary extends JSLibrary {

    public static final String decodedText;

    // Routes a widget call by its decoded name; each branch logs and checks its arguments first.
    private Object[] dispatch(String str, Object[] objArr) {
        boolean isStateCall = Objects.equals(str, TextDecoder.decode("", (short) (SeedKey.get() ^ 0x7d14)));
        String tag = LabelDecoder.decode("", (short) (ShiftKey.get() ^ 0x42a8));
        if (isStateCall) {
            AppLogger logger = KonyApplication.rz();
            short logKey = (short) (MaskKey.get() ^ 0xffff89ba);
            int[] logChars = new int[37];
            EncodedReader logReader = new EncodedReader("");
            int logLength = 0;
            while (logReader.hasNext()) {
                int code = logReader.next();
                CharCodec codec = CharCodec.forCode(code);
                logChars[logLength] = codec.fromValue(logKey + logKey + logKey + logLength + codec.toValue(code));
                logLength++;
            }
            logger.log(0, tag, new String(logChars, 0, logLength));
            if (objArr == null || objArr.length != 3) {
                throw new LuaError(MessageDecoder.decode("", (short) (LazyKeyHolder.getKey() ^ 0x15b4), (short) (LazyKeyHolder.getKey() ^ 0x14fd)), 11001);
            }
            int number = ((Double) CommonUtil.Yz(objArr[1], 1)).intValue();
            boolean flag = (Boolean) CommonUtil.Yz(objArr[2], 0);
            ((Component) objArr[0]).setState(number, flag);

        } else {
            short applyTableKey = (short) (LazyKeyHolder.getKey() ^ 0x2bde);
            short applyTableStep = (short) (LazyKeyHolder.getKey() ^ 0x70bb);
            int[] applyTableName = new int[18];
            EncodedReader applyTableReader = new EncodedReader("");
            int applyTableLength = 0;
            while (applyTableReader.hasNext()) {
                int code = applyTableReader.next();
                CharCodec codec = CharCodec.forCode(code);
                applyTableName[applyTableLength] = codec.fromValue(codec.toValue(code)
                        - (KeyTable.values[applyTableLength % KeyTable.values.length] ^ applyTableLength * applyTableStep + applyTableKey));
                applyTableLength++;
            }
            if (Objects.equals(str, new String(applyTableName, 0, applyTableLength))) {
                AppLogger logger = KonyApplication.rz();
                short logKey = (short) (SeedKey.get() ^ 0x456f);
                int[] logChars = new int[45];
                EncodedReader logReader = new EncodedReader("");
                int logLength = 0;
                while (logReader.hasNext()) {
                    int code = logReader.next();
                    CharCodec codec = CharCodec.forCode(code);
                    logChars[logLength] = codec.fromValue(codec.toValue(code) - (logKey ^ logLength));
                    logLength++;
                }
                logger.log(0, tag, new String(logChars, 0, logLength));
                if (objArr == null || objArr.length != 4) {
                    short errorKey = (short) (MixKey.get() ^ 0x589);
                    short errorStep = (short) (MixKey.get() ^ 0x69c0);
                    int[] errorChars = new int[95];
                    EncodedReader errorReader = new EncodedReader("");
                    int errorLength = 0;
                    while (errorReader.hasNext()) {
                        int code = errorReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        int value = codec.toValue(code);
                        errorChars[errorLength] = codec.fromValue((KeyTable.values[errorLength % KeyTable.values.length]
                                ^ errorKey + errorKey + errorLength * errorStep) + value);
                        errorLength++;
                    }
                    throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                }
                boolean firstFlag = (Boolean) CommonUtil.Yz(objArr[2], 0);
                boolean secondFlag = (Boolean) CommonUtil.Yz(objArr[3], 0);
                ((Component) objArr[0]).applyTable((LuaTable) objArr[1], firstFlag, secondFlag);

            } else if (Objects.equals(str, PairDecoder.decode("", (short) (LazyKeyHolder.getKey() ^ 0x27dd), (short) (LazyKeyHolder.getKey() ^ 0x1bdf)))) {
                KonyApplication.rz().log(0, tag, NameDecoder.decode("", (short) (ShiftKey.get() ^ 0x405e), (short) (ShiftKey.get() ^ 0x125e)));
                if (objArr == null || objArr.length != 2) {
                    short errorKey = (short) (BaseKey.get() ^ 0x4bf2);
                    short errorStep = (short) (BaseKey.get() ^ 0x1eb5);
                    int[] errorChars = new int[91];
                    EncodedReader errorReader = new EncodedReader("");
                    int errorLength = 0;
                    while (errorReader.hasNext()) {
                        int code = errorReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        errorChars[errorLength] = codec.fromValue(errorKey + errorLength + codec.toValue(code) + errorStep);
                        errorLength++;
                    }
                    throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                }
                ((Component) objArr[0]).applyTableFlag((LuaTable) objArr[1], true);

            } else {
                short setTextKey = (short) (BaseKey.get() ^ 0x732b);
                int[] setTextName = new int[14];
                EncodedReader setTextReader = new EncodedReader("");
                int setTextLength = 0;
                while (setTextReader.hasNext()) {
                    int code = setTextReader.next();
                    CharCodec codec = CharCodec.forCode(code);
                    setTextName[setTextLength] = codec.fromValue((setTextKey ^ setTextLength) + codec.toValue(code));
                    setTextLength++;
                }
                if (Objects.equals(str, new String(setTextName, 0, setTextLength))) {
                    AppLogger logger = KonyApplication.rz();
                    short logKey = (short) (MixKey.get() ^ 0x3781);
                    int[] logChars = new int[33];
                    EncodedReader logReader = new EncodedReader("");
                    int logLength = 0;
                    while (logReader.hasNext()) {
                        int code = logReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        logChars[logLength] = codec.fromValue(codec.toValue(code) - (logKey + logKey + logLength));
                        logLength++;
                    }
                    logger.log(0, tag, new String(logChars, 0, logLength));
                    if (objArr == null || objArr.length != 2) {
                        short errorKey = (short) (SaltKey.get() ^ 0xffffe7ff);
                        int[] errorChars = new int[94];
                        EncodedReader errorReader = new EncodedReader("");
                        int errorLength = 0;
                        while (errorReader.hasNext()) {
                            int code = errorReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            errorChars[errorLength] = codec.fromValue(codec.toValue(code) - (errorKey + errorLength));
                            errorLength++;
                        }
                        throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                    }
                    ((Component) objArr[0]).setText((String) objArr[1]);

                } else {
                    short applyOptionsKey = (short) (SeedKey.get() ^ 0x865);
                    int[] applyOptionsName = new int[14];
                    EncodedReader applyOptionsReader = new EncodedReader("");
                    int applyOptionsLength = 0;
                    while (applyOptionsReader.hasNext()) {
                        int code = applyOptionsReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        int value = codec.toValue(code);
                        applyOptionsName[applyOptionsLength] = codec.fromValue((KeyTable.values[applyOptionsLength % KeyTable.values.length]
                                ^ applyOptionsKey + applyOptionsKey + applyOptionsLength) + value);
                        applyOptionsLength++;
                    }
                    if (Objects.equals(str, new String(applyOptionsName, 0, applyOptionsLength))) {
                        KonyApplication.rz().log(0, tag, ValueDecoder.decode("", (short) (MaskKey.get() ^ 0xfffff336), (short) (MaskKey.get() ^ 0xffffab6a)));
                        if (objArr == null || objArr.length < 1) {
                            throw new LuaError(TokenDecoder.decode("", (short) (MaskKey.get() ^ 0xfffff2b7)), 11001);
                        }
                        ((Component) objArr[0]).applyOptions(objArr.length == 2 ? (LuaTable) objArr[1] : null);

                    } else {
                        short getValueKey = (short) (SaltKey.get() ^ 0xffff96df);
                        int[] getValueName = new int[9];
                        EncodedReader getValueReader = new EncodedReader("");
                        int getValueLength = 0;
                        while (getValueReader.hasNext()) {
                            int code = getValueReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            getValueName[getValueLength] = codec.fromValue(codec.toValue(code) - (getValueKey + getValueKey + getValueKey + getValueLength));
                            getValueLength++;
                        }
                        if (Objects.equals(str, new String(getValueName, 0, getValueLength))) {
                            KonyApplication.rz().log(0, tag, NameDecoder.reveal("", (short) (LazyKeyHolder.getKey() ^ 0x1719), (short) (LazyKeyHolder.getKey() ^ 0x1a0b)));
                            if (objArr != null && objArr.length >= 1) {
                                return new Object[]{((Component) objArr[0]).getValue()};
                            }
                            short errorKey = (short) (SeedKey.get() ^ 0x13c4);
                            int[] errorChars = new int[89];
                            EncodedReader errorReader = new EncodedReader("");
                            int errorLength = 0;
                            while (errorReader.hasNext()) {
                                int code = errorReader.next();
                                CharCodec codec = CharCodec.forCode(code);
                                errorChars[errorLength] = codec.fromValue(codec.toValue(code)
                                        - (KeyTable.values[errorLength % KeyTable.values.length] ^ errorKey + errorLength));
                                errorLength++;
                            }
                            throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                        }
                        short resetKey = (short) (MaskKey.get() ^ 0xffff8e3c);
                        int[] resetName = new int[5];
                        EncodedReader resetReader = new EncodedReader("");
                        int resetLength = 0;
                        while (resetReader.hasNext()) {
                            int code = resetReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            resetName[resetLength] = codec.fromValue(resetKey + resetLength + codec.toValue(code));
                            resetLength++;
                        }
                        if (!Objects.equals(str, new String(resetName, 0, resetLength))) {
                            short setTableKey = (short) (MixKey.get() ^ 0x6858);
                            short setTableStep = (short) (MixKey.get() ^ 0x609e);
                            int[] setTableName = new int[10];
                            EncodedReader setTableReader = new EncodedReader("");
                            int setTableLength = 0;
                            while (setTableReader.hasNext()) {
                                int code = setTableReader.next();
                                CharCodec codec = CharCodec.forCode(code);
                                setTableName[setTableLength] = codec.fromValue(codec.toValue(code)
                                        - (KeyTable.values[setTableLength % KeyTable.values.length] ^ setTableLength * setTableStep + setTableKey));
                                setTableLength++;
                            }
                            if (Objects.equals(str, new String(setTableName, 0, setTableLength))) {
                                KonyApplication.rz().log(0, tag, SymbolDecoder.decode("", (short) (LazyKeyHolder.getKey() ^ 0x4ad0)));
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setTable((LuaTable) argument, true);
                                        return null;
                                    }
                                }
                                throw new LuaError(HintDecoder.decode("", (short) (SeedKey.get() ^ 0x16e9), (short) (SeedKey.get() ^ 0x28bd)), 11001);
                            }
                            short setLabelKey = (short) (MaskKey.get() ^ 0xffffda49);
                            short setLabelStep = (short) (MaskKey.get() ^ 0xffffd7c2);
                            int[] setLabelName = new int[13];
                            EncodedReader setLabelReader = new EncodedReader("");
                            int setLabelLength = 0;
                            while (setLabelReader.hasNext()) {
                                int code = setLabelReader.next();
                                CharCodec codec = CharCodec.forCode(code);
                                setLabelName[setLabelLength] = codec.fromValue(codec.toValue(code) - (setLabelKey + setLabelLength) + setLabelStep);
                                setLabelLength++;
                            }
                            if (Objects.equals(str, new String(setLabelName, 0, setLabelLength))) {
                                AppLogger logger = KonyApplication.rz();
                                short logKey = (short) (OffsetKey.get() ^ 0x7a58);
                                short logStep = (short) (OffsetKey.get() ^ 0x39b6);
                                int[] logChars = new int[32];
                                EncodedReader logReader = new EncodedReader("");
                                int logLength = 0;
                                while (logReader.hasNext()) {
                                    int code = logReader.next();
                                    CharCodec codec = CharCodec.forCode(code);
                                    logChars[logLength] = codec.fromValue((logLength * logStep ^ logKey) + codec.toValue(code));
                                    logLength++;
                                }
                                logger.log(0, tag, new String(logChars, 0, logLength));
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument != null && argument != LuaNil.nil) {
                                        ((Component) objArr[0]).setLabel(objArr[1].toString());
                                        return null;
                                    }
                                }
                                short errorKey = (short) (OffsetKey.get() ^ 0x4413);
                                short errorStep = (short) (OffsetKey.get() ^ 0x3e83);
                                int[] errorChars = new int[93];
                                EncodedReader errorReader = new EncodedReader("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    CharCodec codec = CharCodec.forCode(code);
                                    errorChars[errorLength] = codec.fromValue(errorKey + errorLength + codec.toValue(code) + errorStep);
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            short setTableEnabledKey = (short) (ShiftKey.get() ^ 0x5890);
                            int[] setTableEnabledName = new int[9];
                            EncodedReader setTableEnabledReader = new EncodedReader("");
                            int setTableEnabledLength = 0;
                            while (setTableEnabledReader.hasNext()) {
                                int code = setTableEnabledReader.next();
                                CharCodec codec = CharCodec.forCode(code);
                                setTableEnabledName[setTableEnabledLength] = codec.fromValue((setTableEnabledKey ^ setTableEnabledLength) + codec.toValue(code));
                                setTableEnabledLength++;
                            }
                            if (Objects.equals(str, new String(setTableEnabledName, 0, setTableEnabledLength))) {
                                KonyApplication.rz().log(0, tag, ValueDecoder.reveal("", (short) (BaseKey.get() ^ 0x195)));
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setTableEnabled((LuaTable) argument, true);
                                        return null;
                                    }
                                }
                                throw new LuaError(SymbolDecoder.reveal("", (short) (BaseKey.get() ^ 0x693a)), 11001);
                            }
                            short setValueKey = (short) (OffsetKey.get() ^ 0x2c46);
                            int[] setValueName = new int[12];
                            EncodedReader setValueReader = new EncodedReader("");
                            int setValueLength = 0;
                            while (setValueReader.hasNext()) {
                                int code = setValueReader.next();
                                CharCodec codec = CharCodec.forCode(code);
                                int value = codec.toValue(code);
                                setValueName[setValueLength] = codec.fromValue((KeyTable.values[setValueLength % KeyTable.values.length]
                                        ^ setValueKey + setValueKey + setValueLength) + value);
                                setValueLength++;
                            }
                            if (Objects.equals(str, new String(setValueName, 0, setValueLength))) {
                                KonyApplication.rz().log(0, tag, ValueDecoder.decode("", (short) (ShiftKey.get() ^ 0x5023), (short) (ShiftKey.get() ^ 0x39b6)));
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument != null && argument != LuaNil.nil) {
                                        ((Component) objArr[0]).setValue(objArr[1].toString());
                                        return null;
                                    }
                                }
                                short errorKey = (short) (BaseKey.get() ^ 0x3098);
                                int[] errorChars = new int[92];
                                EncodedReader errorReader = new EncodedReader("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    CharCodec codec = CharCodec.forCode(code);
                                    errorChars[errorLength] = codec.fromValue(errorKey + errorKey + errorLength + codec.toValue(code));
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            if (Objects.equals(str, TextDecoder.reveal("", (short) (ShiftKey.get() ^ 0x6616)))) {
                                KonyApplication.rz().log(0, tag, NameDecoder.reveal("", (short) (MaskKey.get() ^ 0xfffff13a), (short) (MaskKey.get() ^ 0xfffff8cd)));
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setData((LuaTable) argument);
                                        return null;
                                    }
                                }
                                throw new LuaError(TextDecoder.decode("", (short) (LazyKeyHolder.getKey() ^ 0x43b7)), 11001);
                            }
                            if (Objects.equals(str, LabelDecoder.decode("", (short) (MixKey.get() ^ 0x6098)))) {
                                AppLogger logger = KonyApplication.rz();
                                short logKey = (short) (LazyKeyHolder.getKey() ^ 0x26d2);
                                int[] logChars = new int[26];
                                EncodedReader logReader = new EncodedReader("");
                                int logLength = 0;
                                while (logReader.hasNext()) {
                                    int code = logReader.next();
                                    CharCodec codec = CharCodec.forCode(code);
                                    logChars[logLength] = codec.fromValue(logKey + logKey + logKey + logLength + codec.toValue(code));
                                    logLength++;
                                }
                                logger.log(0, tag, new String(logChars, 0, logLength));
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setItems((LuaTable) argument);
                                        return null;
                                    }
                                }
                                throw new LuaError(MessageDecoder.decode("", (short) (MixKey.get() ^ 0x5f6a), (short) (MixKey.get() ^ 0x1179)), 11001);
                            }
                            if (Objects.equals(str, PairDecoder.reveal("", (short) (SaltKey.get() ^ 0xffffe752), (short) (SaltKey.get() ^ 0xffffc10b)))) {
                                KonyApplication.rz().log(0, tag, SymbolDecoder.decode("", (short) (LazyKeyHolder.getKey() ^ 0x7964)));
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setOptions((LuaTable) argument);
                                        return null;
                                    }
                                }
                                throw new LuaError(HintDecoder.decode("", (short) (MixKey.get() ^ 0x728f), (short) (MixKey.get() ^ 0x1fb8)), 11001);
                            }
                            if (Objects.equals(str, PairDecoder.decode("", (short) (LazyKeyHolder.getKey() ^ 0x2328), (short) (LazyKeyHolder.getKey() ^ 0x23f9)))) {
                                KonyApplication.rz().log(0, tag, NameDecoder.decode("", (short) (SeedKey.get() ^ 0x374a), (short) (SeedKey.get() ^ 0x6d8e)));
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setMapping((LuaTable) argument);
                                        return null;
                                    }
                                }
                                short errorKey = (short) (SaltKey.get() ^ 0xffffbff0);
                                short errorStep = (short) (SaltKey.get() ^ 0xffffdf16);
                                int[] errorChars = new int[90];
                                EncodedReader errorReader = new EncodedReader("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    CharCodec codec = CharCodec.forCode(code);
                                    errorChars[errorLength] = codec.fromValue(errorKey + errorLength + codec.toValue(code) + errorStep);
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            short setEntriesKey = (short) (OffsetKey.get() ^ 0x363);
                            int[] setEntriesName = new int[9];
                            EncodedReader setEntriesReader = new EncodedReader("");
                            int setEntriesLength = 0;
                            while (setEntriesReader.hasNext()) {
                                int code = setEntriesReader.next();
                                CharCodec codec = CharCodec.forCode(code);
                                setEntriesName[setEntriesLength] = codec.fromValue((setEntriesKey ^ setEntriesLength) + codec.toValue(code));
                                setEntriesLength++;
                            }
                            if (Objects.equals(str, new String(setEntriesName, 0, setEntriesLength))) {
                                AppLogger logger = KonyApplication.rz();
                                short logKey = (short) (ShiftKey.get() ^ 0x1711);
                                int[] logChars = new int[28];
                                EncodedReader logReader = new EncodedReader("");
                                int logLength = 0;
                                while (logReader.hasNext()) {
                                    int code = logReader.next();
                                    CharCodec codec = CharCodec.forCode(code);
                                    logChars[logLength] = codec.fromValue(codec.toValue(code) - (logKey + logKey + logLength));
                                    logLength++;
                                }
                                logger.log(0, tag, new String(logChars, 0, logLength));
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setEntries((LuaTable) argument);
                                        return null;
                                    }
                                }
                                short errorKey = (short) (LazyKeyHolder.getKey() ^ 0x390e);
                                int[] errorChars = new int[89];
                                EncodedReader errorReader = new EncodedReader("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    CharCodec codec = CharCodec.forCode(code);
                                    errorChars[errorLength] = codec.fromValue(codec.toValue(code) - (errorKey + errorLength));
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            if (Objects.equals(str, TokenDecoder.reveal("", (short) (LazyKeyHolder.getKey() ^ 0x52d8)))) {
                                KonyApplication.rz().log(0, tag, ValueDecoder.decode("", (short) (OffsetKey.get() ^ 0x130a), (short) (OffsetKey.get() ^ 0x412c)));
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setRows((LuaTable) argument);
                                        return null;
                                    }
                                }
                                short errorKey = (short) (SaltKey.get() ^ 0xffff9abc);
                                int[] errorChars = new int[90];
                                EncodedReader errorReader = new EncodedReader("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    CharCodec codec = CharCodec.forCode(code);
                                    errorChars[errorLength] = codec.fromValue(errorKey + errorKey + errorLength + codec.toValue(code));
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            if (Objects.equals(str, TextDecoder.reveal("", (short) (OffsetKey.get() ^ 0x4640)))) {
                                AppLogger logger = KonyApplication.rz();
                                short logKey = (short) (MixKey.get() ^ 0x1d08);
                                short logStep = (short) (MixKey.get() ^ 0xf96);
                                int[] logChars = new int[39];
                                EncodedReader logReader = new EncodedReader("");
                                int logLength = 0;
                                while (logReader.hasNext()) {
                                    int code = logReader.next();
                                    CharCodec codec = CharCodec.forCode(code);
                                    logChars[logLength] = codec.fromValue(logKey + logLength + codec.toValue(code) - logStep);
                                    logLength++;
                                }
                                logger.log(0, tag, new String(logChars, 0, logLength));
                                if (objArr != null && objArr.length > 2) {
                                    Object argument = objArr[1];
                                    if (argument instanceof Boolean && objArr[2] instanceof LuaTable) {
                                        ((Component) objArr[0]).setFlagged((Boolean) argument, (LuaTable) objArr[2]);
                                        return null;
                                    }
                                }
                                throw new LuaError(TextDecoder.decode("", (short) (MaskKey.get() ^ 0xffffc80c)), 11001);
                            }
                            if (Objects.equals(str, LabelDecoder.decode("", (short) (SaltKey.get() ^ 0xffffe98d)))) {
                                AppLogger logger = KonyApplication.rz();
                                short logKey = (short) (BaseKey.get() ^ 0x642a);
                                int[] logChars = new int[39];
                                EncodedReader logReader = new EncodedReader("");
                                int logLength = 0;
                                while (logReader.hasNext()) {
                                    int code = logReader.next();
                                    CharCodec codec = CharCodec.forCode(code);
                                    logChars[logLength] = codec.fromValue(logKey + logKey + logKey + logLength + codec.toValue(code));
                                    logLength++;
                                }
                                logger.log(1, tag, new String(logChars, 0, logLength));
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof String || argument == null || argument == LuaNil.nil) {
                                        if (objArr.length > 2 && objArr[2] != LuaNil.nil) {
                                            Object callback = objArr[2];
                                            if (!(callback instanceof Function)) {
                                                // a second argument is given but it is not a function
                                                KonyApplication.rz().log(1, tag, MessageDecoder.decode("", (short) (MixKey.get() ^ 0x6f56), (short) (MixKey.get() ^ 0x394b)));
                                                short errorKey = (short) (SaltKey.get() ^ 0xffffcf68);
                                                short errorStep = (short) (SaltKey.get() ^ 0xffffe505);
                                                int[] errorChars = new int[71];
                                                EncodedReader errorReader = new EncodedReader("");
                                                int errorLength = 0;
                                                while (errorReader.hasNext()) {
                                                    int code = errorReader.next();
                                                    CharCodec codec = CharCodec.forCode(code);
                                                    errorChars[errorLength] = codec.fromValue(codec.toValue(code)
                                                            - (KeyTable.values[errorLength % KeyTable.values.length] ^ errorLength * errorStep + errorKey));
                                                    errorLength++;
                                                }
                                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                                            }
                                            ((Component) objArr[0]).setPair(objArr[1], callback);
                                        } else {
                                            ((Component) objArr[0]).setPair(objArr[1], null);
                                        }
                                        AppLogger finishLogger = KonyApplication.rz();
                                        short finishKey = (short) (OffsetKey.get() ^ 0x271b);
                                        int[] finishChars = new int[38];
                                        EncodedReader finishReader = new EncodedReader("");
                                        int finishLength = 0;
                                        while (finishReader.hasNext()) {
                                            int code = finishReader.next();
                                            CharCodec codec = CharCodec.forCode(code);
                                            finishChars[finishLength] = codec.fromValue(codec.toValue(code) - (finishKey ^ finishLength));
                                            finishLength++;
                                        }
                                        finishLogger.log(1, tag, new String(finishChars, 0, finishLength));
                                        return null;
                                    }
                                }
                                KonyApplication.rz().log(1, tag, HintDecoder.decode("", (short) (OffsetKey.get() ^ 0x68f6), (short) (OffsetKey.get() ^ 0x2240)));
                                short errorKey = (short) (MaskKey.get() ^ 0xffffbd58);
                                short errorStep = (short) (MaskKey.get() ^ 0xffffa238);
                                int[] errorChars = new int[100];
                                EncodedReader errorReader = new EncodedReader("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    CharCodec codec = CharCodec.forCode(code);
                                    errorChars[errorLength] = codec.fromValue(codec.toValue(code) - (errorKey + errorLength) + errorStep);
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            if (Objects.equals(str, NameDecoder.decode("", (short) (BaseKey.get() ^ 0x7550), (short) (BaseKey.get() ^ 0x8ca)))) {
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setColumns((LuaTable) argument);
                                        return null;
                                    }
                                }
                                short errorKey = (short) (OffsetKey.get() ^ 0x1484);
                                short errorStep = (short) (OffsetKey.get() ^ 0x6c34);
                                int[] errorChars = new int[89];
                                EncodedReader errorReader = new EncodedReader("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int code = errorReader.next();
                                    CharCodec codec = CharCodec.forCode(code);
                                    errorChars[errorLength] = codec.fromValue(errorKey + errorLength + codec.toValue(code) + errorStep);
                                    errorLength++;
                                }
                                throw new LuaError(new String(errorChars, 0, errorLength), 11001);
                            }
                            if (Objects.equals(str, LabelDecoder.reveal("", (short) (LazyKeyHolder.getKey() ^ 0x59e6)))) {
                                if (objArr != null && objArr.length > 1) {
                                    Object argument = objArr[1];
                                    if (argument instanceof LuaTable) {
                                        ((Component) objArr[0]).setSections((LuaTable) argument);
                                        return null;
                                    }
                                }
                                throw new LuaError(ValueDecoder.reveal("", (short) (MixKey.get() ^ 0x5f76)), 11001);
                            }
                            return null;
                        }
                        AppLogger logger = KonyApplication.rz();
                        short logKey = (short) (SaltKey.get() ^ 0xffff95b0);
                        int[] logChars = new int[24];
                        EncodedReader logReader = new EncodedReader("");
                        int logLength = 0;
                        while (logReader.hasNext()) {
                            int code = logReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            logChars[logLength] = codec.fromValue(logKey + logKey + logKey + logLength + codec.toValue(code));
                            logLength++;
                        }
                        logger.log(0, tag, new String(logChars, 0, logLength));
                        if (objArr == null || objArr.length != 1) {
                            throw new LuaError(MessageDecoder.decode("", (short) (BaseKey.get() ^ 0x69b4), (short) (BaseKey.get() ^ 0x5726)), 11001);
                        }
                        ((Component) objArr[0]).reset();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final Object[] execute(String name, Object[] args) {

        final String str = name.intern();
        short key = (short) (BaseKey.get() ^ 0x24c4);
        int[] chars = new int[9];
        EncodedReader reader = new EncodedReader("");
        int i = 0;
        while (reader.hasNext()) {
            int code = reader.next();
            CharCodec codec = CharCodec.forCode(code);
            chars[i] = codec.fromValue(codec.toValue(code) - (key + i));
            i++;
        }
        // these two calls run directly and may return a value; all others are posted to the main loop
        if (Objects.equals(str, new String(chars, 0, i)) || Objects.equals(str, TokenDecoder.reveal("", (short) (MaskKey.get() ^ 0xffff8e2a)))) {
            return dispatch(str, args);
        } else {
            KonyMain.yb(new Runnable() {
                public void run() {
                    LuaDispatchLibrary.this.dispatch(str, args);
                    }
                });
        }

        return null;
    }

    @Override
    public String getNameSpace() {
        return ValueDecoder.decode("", (short) (LazyKeyHolder.getKey() ^ 0x54fa), (short) (LazyKeyHolder.getKey() ^ 0x2add));
    }

    static {
        int baseKey = BaseKey.get() ^ 0xe2adea46;
        int holderKey = LazyKeyHolder.getKey() ^ 0xce77b8c8;
        int mask = MaskKey.get();
        short key = (short) ((~baseKey | ~mask) & (mask | baseKey));
        short offset = (short) (holderKey ^ MaskKey.get());
        int[] chars = new int[8];
        EncodedReader reader = new EncodedReader("");
        int i = 0;
        while (reader.hasNext()) {
            int code = reader.next();
            CharCodec codec = CharCodec.forCode(code);
            int value = codec.toValue(code);
            int sum = (key & i) + (key | i);
            // adds value to sum bit by bit
            while (value != 0) {
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            chars[i] = codec.fromValue(sum - offset);
            i++;
        }
        decodedText = new String(chars, 0, i);
    }
}
