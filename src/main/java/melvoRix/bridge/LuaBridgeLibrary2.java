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
        FIRST_TEXT = MaskedTextDecoder.decode("", (short) (KeyMaskSource.get() ^ 0xffffbe82));
        short key = (short) (KeyShiftSource.get() ^ 0x18c9);
        short step = (short) (KeyShiftSource.get() ^ 0x4298);
        int[] chars = new int[14];
        CodePointIterator iterator = new CodePointIterator("");
        int i = 0;
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.toValue(codePoint);
            chars[i] = codec.fromValue((KeyTable.KEYS[i % KeyTable.KEYS.length] ^ key + key + i * step) + value);
            i++;
        }
        SECOND_TEXT = new String(chars, 0, i);
        THIRD_TEXT = DualKeyDecoder.decode("", (short) (KeyOffsetSource.get() ^ 0x39be),
                (short) (KeyOffsetSource.get() ^ 0x4915));
        short key1 = (short) (LazyKeyHolder.getKey() ^ 0x4281);
        short step1 = (short) (LazyKeyHolder.getKey() ^ 0xb04);
        int[] chars1 = new int[16];
        CodePointIterator iterator1 = new CodePointIterator("");
        int i1 = 0;
        while (iterator1.hasNext()) {
            int codePoint = iterator1.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars1[i1] = codec.fromValue((i1 * step1 ^ key1) + codec.toValue(codePoint));
            i1++;
        }
        String firstEntry = new String(chars1, 0, i1);
        short key2 = (short) (KeySaltSource.get() ^ 0x7ac5);
        short offset2 = (short) (KeySaltSource.get() ^ 0x1a44);
        int[] chars2 = new int[14];
        CodePointIterator iterator2 = new CodePointIterator("");
        int i2 = 0;
        while (iterator2.hasNext()) {
            int codePoint = iterator2.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars2[i2] = codec.fromValue(key2 + i2 + codec.toValue(codePoint) + offset2);
            i2++;
        }
        ENTRIES = new String[]{firstEntry, new String(chars2, 0, i2)};
    }

    private void raiseError(Object[] params) {
        KonyMain actContext = KonyMain.getActivityContext();
        String tag = SingleKeyDecoder.decode("", (short) (KeySaltSource.get() ^ 0x5dab));
        if (actContext == null) {
            KonyApplication.rz().log(1, tag, TextUnscrambler.decode("", (short) (KeyPadSource.get() ^ 0xffffb057)));
            return;
        }
        if (params != null && params.length >= 2) {
            Object first = params.length > 0 ? params[0] : null;
            Object second = params.length > 1 ? params[1] : null;
            Object third = params.length > 2 ? params[2] : null;
            GooglePayManager.getInstance().requestPaymentData(first, second, third);
            AppLogger logger = KonyApplication.rz();
            short key = (short) (KeyMaskSource.get() ^ 0xffffa332);
            int[] chars = new int[35];
            CodePointIterator iterator = new CodePointIterator("");
            int i = 0;
            while (iterator.hasNext()) {
                int codePoint = iterator.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                chars[i] = codec.fromValue(codec.toValue(codePoint) - (key + i));
                i++;
            }
            logger.log(1, tag, new String(chars, 0, i));
            return;
        }
        AppLogger logger = KonyApplication.rz();
        short key = (short) (KeyBiasSource.get() ^ 0x2811);
        int[] chars = new int[58];
        CodePointIterator iterator = new CodePointIterator("");
        int i = 0;
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.toValue(codePoint);
            chars[i] = codec.fromValue((KeyTable.KEYS[i % KeyTable.KEYS.length] ^ key + key + i) + value);
            i++;
        }
        logger.log(1, tag, new String(chars, 0, i));
        String errorName = TextUnscrambler.decodePair("", (short) (KeyPadSource.get() ^ 0xffffe296), (short) (KeyPadSource.get() ^ 0xffff8d87));
        short key1 = (short) (KeyShiftSource.get() ^ 0x79e4);
        int[] chars1 = new int[47];
        CodePointIterator iterator1 = new CodePointIterator("");
        int i1 = 0;
        while (iterator1.hasNext()) {
            int codePoint = iterator1.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars1[i1] = codec.fromValue(key1 + key1 + i1 + codec.toValue(codePoint));
            i1++;
        }
        String errorMessage = new String(chars1, 0, i1);
        throw new LuaError(100, errorName, errorMessage);
    }

    public void runFunction(Object[] params) {
        short key = (short) (KeyBiasSource.get() ^ 0x62a0);
        int[] chars = new int[5];
        CodePointIterator iterator = new CodePointIterator("");
        int i = 0;
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars[i] = codec.fromValue(codec.toValue(codePoint) - (key + key + key + i));
            i++;
        }
        String errorName = new String(chars, 0, i);
        short key1 = (short) (LazyKeyHolder.getKey() ^ 0x7f11);
        short offset1 = (short) (LazyKeyHolder.getKey() ^ 0x392);
        int[] chars1 = new int[13];
        CodePointIterator iterator1 = new CodePointIterator("");
        int i1 = 0;
        while (iterator1.hasNext()) {
            int codePoint = iterator1.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars1[i1] = codec.fromValue(key1 + i1 + codec.toValue(codePoint) - offset1);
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
                    new GooglePayManager().checkReadyToPay(callback, table);
                    AppLogger logger = KonyApplication.rz();
                    short key2 = (short) (LazyKeyHolder.getKey() ^ 0x2352);
                    int[] chars2 = new int[37];
                    CodePointIterator iterator2 = new CodePointIterator("");
                    int i2 = 0;
                    while (iterator2.hasNext()) {
                        int codePoint = iterator2.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        chars2[i2] = codec.fromValue(codec.toValue(codePoint) - (KeyTable.KEYS[i2 % KeyTable.KEYS.length] ^ key2 + i2));
                        i2++;
                    }
                    logger.log(1, tag, new String(chars2, 0, i2));
                    return;
                }
            }
            KonyApplication.rz().log(1, tag, SingleKeyDecoder.decodeWithTable("", (short) (KeyMaskSource.get() ^ 0xffffc438)));
            short key2 = (short) (KeyOffsetSource.get() ^ 0x5aed);
            int[] chars2 = new int[47];
            CodePointIterator iterator2 = new CodePointIterator("");
            int i2 = 0;
            while (iterator2.hasNext()) {
                int codePoint = iterator2.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                chars2[i2] = codec.fromValue(key2 + key2 + key2 + i2 + codec.toValue(codePoint));
                i2++;
            }
            String errorMessage = new String(chars2, 0, i2);
            throw new LuaError(101, errorName, errorMessage);
        }
        AppLogger logger = KonyApplication.rz();
        short key2 = (short) (KeyOffsetSource.get() ^ 0x4784);
        short offset2 = (short) (KeyOffsetSource.get() ^ 0x3286);
        int[] chars2 = new int[59];
        CodePointIterator iterator2 = new CodePointIterator("");
        int i2 = 0;
        while (iterator2.hasNext()) {
            int codePoint = iterator2.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            chars2[i2] = codec.fromValue(codec.toValue(codePoint) - (key2 + i2) - offset2);
            i2++;
        }
        logger.log(1, tag, new String(chars2, 0, i2));
        String errorMessage = DualKeyDecoder.decodeMixed("",
                (short) (LazyKeyHolder.getKey() ^ 0x729e), (short) (LazyKeyHolder.getKey() ^ 0x4274));
        throw new LuaError(100, errorName, errorMessage);
    }

    @Override
    public Object[] execute(String functionName, Object[] params) {
        AppLogger logger = KonyApplication.rz();
        String message = MaskedTextDecoder.decode("", (short) (LazyKeyHolder.getKey() ^ 0x4ef3)) + functionName;
        logger.log(1, ShiftDecoder.decode("", (short) (KeyOffsetSource.get() ^ 0x15db), (short) (KeyOffsetSource.get() ^ 0x8f7)), message);
        String name = functionName.intern();
        if (Objects.equals(name,
                DualKeyDecoder.decode("",
                (short) (KeyMaskSource.get() ^ 0xffffc6bb), (short) (KeyMaskSource.get() ^ 0xffffc838)))) {
            runFunction(params);
        } else if (Objects.equals(name,
                OffsetDecoder.decode("", (short) (KeySaltSource.get() ^ 0x6b66), (short) (KeySaltSource.get() ^ 0x3107)))) {
            raiseError(params);
        }

        return null;
    }

    @Override
    public String getNameSpace() {
        return SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3978), (short) (LazyKeyHolder.getKey() ^ 0x78c5));
    }
}
