package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class MapLibrary extends JSLibrary {
    private static final String prefixText;
    private static final String nameText;
    private static final String titleText;
    private static final String errorText;
    private static final String hintText;
    private static final String helpText;

    // Decodes the obfuscated string constants
    static {
        int prefixSeed = BaseKeySource.value() ^ 0xe1b7fd51;
        prefixText = TwoKeyDecoder.decode("", (short) (MaskKeySource.value() ^ 0x2828),
                (short) (prefixSeed ^ MaskKeySource.value()));
        int shiftSeed = ShiftKeySource.value();
        short nameKey = (short) ((~shiftSeed | 0xffff9909) & (shiftSeed | 0x66f6));
        int[] nameChars = new int[20];
        CodePointCursor nameCursor = new CodePointCursor("");
        int nameLength = 0;
        while (true) {
            boolean hasNext = nameCursor.hasNext();
            int carry = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = nameCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            nameChars[nameLength] = codec.encode(codec.decode(codePoint)
                    - ((nameKey | nameLength) & (~nameKey | ~nameLength)));
            // Adds one to nameLength using only bit operations
            while (carry != 0) {
                int sum = nameLength ^ carry;
                carry = (nameLength & carry) << 1;
                nameLength = sum;
            }
        }
        nameText = new String(nameChars, 0, nameLength);
        int xorSeed = XorKeySource.value();
        int titleMask = ~xorSeed & 0x1b14303 | 0xfe4ebcfc & xorSeed;
        int titleStepSeed = ShiftKeySource.value();
        int titleKeySeed = ShiftKeySource.value();
        short titleKey = (short) (titleMask & ~titleKeySeed | ~titleMask & titleKeySeed);
        short titleStep = (short) ((~titleStepSeed | 0x71c6b179) & (0x8e394e86 | titleStepSeed)
                ^ ShiftKeySource.value());
        int[] titleChars = new int[14];
        CodePointCursor titleCursor = new CodePointCursor("");
        int titleLength = 0;
        while (titleCursor.hasNext()) {
            int codePoint = titleCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.decode(codePoint);
            short tableKey = KeyTable.values[titleLength % KeyTable.values.length];
            int doubledKey = titleKey + titleKey;
            int stepOffset = titleLength * titleStep;
            titleChars[titleLength] = codec.encode((tableKey ^ (doubledKey & stepOffset) + (doubledKey | stepOffset))
                    + decoded);
            titleLength++;
        }
        titleText = new String(titleChars, 0, titleLength);
        int errorSeed = XorKeySource.value() ^ 0x1b162b4;
        int maskSeed = MaskKeySource.value();
        int errorMask = ~maskSeed & 0x31887689 | 0xce778976 & maskSeed;
        short errorKey = (short) (errorSeed ^ OffsetKeySource.value());
        int offsetSeed = OffsetKeySource.value();
        short errorOffset = (short) (errorMask & ~offsetSeed | ~errorMask & offsetSeed);
        int[] errorChars = new int[17];
        CodePointCursor errorCursor = new CodePointCursor("");
        int errorLength = 0;
        while (errorCursor.hasNext()) {
            int codePoint = errorCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.decode(codePoint);
            int shift = errorKey;
            int carry = errorLength;
            while (carry != 0) {
                int sum = shift ^ carry;
                carry = (carry & shift) << 1;
                shift = sum;
            }
            errorChars[errorLength] = codec.encode(decoded - shift + errorOffset);
            errorLength = (errorLength | 1) + (errorLength & 1);
        }
        errorText = new String(errorChars, 0, errorLength);
        int spreadSeed = SpreadKeySource.value();
        int hintMask = (~spreadSeed | 0xc7ec8500) & (0x38137aff | spreadSeed);
        short hintKey = (short) (StepKeySource.value() ^ 0x1b02);
        int stepSeed = StepKeySource.value();
        short hintStep = (short) ((~hintMask | ~stepSeed) & (stepSeed | hintMask));
        int[] hintChars = new int[10];
        CodePointCursor hintCursor = new CodePointCursor("");
        int hintLength = 0;
        while (hintCursor.hasNext()) {
            int codePoint = hintCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.decode(codePoint);
            int stepOffset = hintLength * hintStep;
            int mixed = (~stepOffset | ~hintKey) & (stepOffset | hintKey);
            hintChars[hintLength] = codec.encode((mixed & decoded) + (decoded | mixed));
            hintLength = (hintLength | 1) + (hintLength & 1);
        }
        hintText = new String(hintChars, 0, hintLength);
        int helpSeed = MaskKeySource.value() ^ 0xce77ea81;
        int helpMaskSeed = MaskKeySource.value();
        int helpMask = (~helpMaskSeed | 0x31884f58) & (0xce77b0a7 | helpMaskSeed);
        int blendSeed = BlendKeySource.value();
        short helpKey = (short) (helpSeed & ~blendSeed | ~helpSeed & blendSeed);
        int helpOffsetSeed = BlendKeySource.value();
        short helpOffset = (short) (helpMask & ~helpOffsetSeed | ~helpMask & helpOffsetSeed);
        int[] helpChars = new int[5];
        CodePointCursor helpCursor = new CodePointCursor("");
        int helpLength = 0;
        while (helpCursor.hasNext()) {
            int codePoint = helpCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.decode(codePoint);
            int keyed = helpKey + helpLength;
            int total = (keyed & decoded) + (decoded | keyed);
            int carry = helpOffset;
            while (carry != 0) {
                int sum = total ^ carry;
                carry = (carry & total) << 1;
                total = sum;
            }
            helpChars[helpLength] = codec.encode(total);
            int increment = 1;
            while (increment != 0) {
                int next = helpLength ^ increment;
                increment = (helpLength & increment) << 1;
                helpLength = next;
            }
        }
        helpText = new String(helpChars, 0, helpLength);
    }

    @Override
    public Object[] execute(String functionName, Object[] parameters) {
        int numPrams = parameters.length;
        short messageKey = (short) (BaseKeySource.value() ^ 0xffff8d7d);
        int[] messageChars = new int[34];
        CodePointCursor messageCursor = new CodePointCursor("");
        int scrollLength = 0;
        int messageLength = 0;
        while (messageCursor.hasNext()) {
            int codePoint = messageCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            messageChars[messageLength] = codec.encode((messageKey ^ messageLength) + codec.decode(codePoint));
            messageLength++;
        }
        String invalidParamsMessage = new String(messageChars, 0, messageLength);
        String ERROR_TAG = SingleKeyDecoder.decode("",
                (short) (BaseKeySource.value() ^ 0xffffc47b));
        // Check if first parameter is present and of type LuaTable
        if (numPrams >= 1) {
            Object firstParameter = parameters[0];
            if (firstParameter instanceof LuaTable) {
                String[] widgetList = ConverterUtils.toStringArray(firstParameter);
                functionName = functionName.intern();
                boolean isSetSize = Objects.equals(functionName,
                        ShortKeyDecoder.decode("", (short) (OffsetKeySource.value() ^ 0x306e)));
                short logTagKey = (short) (ShiftKeySource.value() ^ 0x562d);
                int[] logTagChars = new int[16];
                CodePointCursor logTagCursor = new CodePointCursor("");
                int logTagLength = 0;
                while (logTagCursor.hasNext()) {
                    int codePoint = logTagCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int decoded = codec.decode(codePoint);
                    logTagChars[logTagLength] = codec.encode(
                            (KeyTable.values[logTagLength % KeyTable.values.length] ^ logTagKey + logTagKey + logTagLength)
                                    + decoded);
                    logTagLength++;
                }
                String errorLogTag = new String(logTagChars, 0, logTagLength);
                short boundsKey = (short) (XorKeySource.value() ^ 0xbea);
                short boundsStep = (short) (XorKeySource.value() ^ 0x1cbd);
                int[] boundsChars = new int[48];
                CodePointCursor boundsCursor = new CodePointCursor("");
                int boundsLength = 0;
                while (boundsCursor.hasNext()) {
                    int codePoint = boundsCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    boundsChars[boundsLength] = codec.encode(codec.decode(codePoint)
                            - (boundsLength * boundsStep ^ boundsKey));
                    boundsLength++;
                }
                String invalidBoundsMessage = new String(boundsChars, 0, boundsLength);
                short secondLimitKey = (short) (BlendKeySource.value() ^ 0xffffa08a);
                int[] secondLimitChars = new int[3];
                CodePointCursor secondLimitCursor = new CodePointCursor("");
                int secondLimitLength = 0;
                while (secondLimitCursor.hasNext()) {
                    int codePoint = secondLimitCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    secondLimitChars[secondLimitLength] = codec.encode(secondLimitKey + secondLimitKey
                            + secondLimitLength + codec.decode(codePoint));
                    secondLimitLength++;
                }
                String secondLimit = new String(secondLimitChars, 0, secondLimitLength);
                short limitKey = (short) (BaseKeySource.value() ^ 0xfffff1a5);
                int[] limitChars = new int[3];
                CodePointCursor limitCursor = new CodePointCursor("");
                int limitLength = 0;
                while (limitCursor.hasNext()) {
                    int codePoint = limitCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    limitChars[limitLength] = codec.encode(codec.decode(codePoint)
                            - (limitKey + limitKey + limitKey + limitLength));
                    limitLength++;
                }
                String limit = new String(limitChars, 0, limitLength);
                if (isSetSize) {
                    NativeLogger logger = KonyApplication.rz();
                    String startMessage = PairedKeyDecoder.decode("", (short) (XorKeySource.value() ^ 0x6f0c),
                            (short) (XorKeySource.value() ^ 0x761f));
                    String TAG = TagDecoder.decode("", (short) (SpreadKeySource.value() ^ 0xd1b));
                    logger.logToNative(1, TAG, startMessage);
                    // Validate input has valid parameters
                    Object sizeBounds;
                    if (parameters.length != 2 || parameters[0] == LuaNil.nil || !(parameters[0] instanceof LuaTable)
                            || parameters[1] == LuaNil.nil || !((sizeBounds = parameters[1]) instanceof LuaTable)) {
                        NativeLogger errorLogger = KonyApplication.rz();
                        short errorKey = (short) (MaskKeySource.value() ^ 0x65ec);
                        int[] errorChars = new int[50];
                        CodePointCursor errorCursor = new CodePointCursor("");
                        int errorLength = 0;
                        while (errorCursor.hasNext()) {
                            int codePoint = errorCursor.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            errorChars[errorLength] = codec.encode(errorKey + errorKey + errorKey + errorLength
                                    + codec.decode(codePoint));
                            errorLength++;
                        }
                        errorLogger.logToNative(1, errorLogTag, new String(errorChars, 0, errorLength));
                        throw new LuaError(202, ERROR_TAG, invalidParamsMessage);
                    }
                    if (((LuaTable) sizeBounds).getTable(limit) == LuaNil.nil
                            || ((LuaTable) parameters[1]).getTable(secondLimit) == LuaNil.nil) {
                        throw new LuaError(206, ERROR_TAG, invalidBoundsMessage);
                    }
                    NativePropertyAccess.setSize(widgetList,
                            (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(limit).toString()),
                            (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(secondLimit).toString()));
                    NativeLogger doneLogger = KonyApplication.rz();
                    short doneKey = (short) (XorKeySource.value() ^ 0x7331);
                    int[] doneChars = new int[30];
                    CodePointCursor doneCursor = new CodePointCursor("");
                    int doneLength = 0;
                    while (doneCursor.hasNext()) {
                        int codePoint = doneCursor.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        doneChars[doneLength] = codec.encode(doneKey + doneLength + codec.decode(codePoint));
                        doneLength++;
                    }
                    doneLogger.logToNative(1, TAG, new String(doneChars, 0, doneLength));
                } else {
                    short scrollKey = (short) (BaseKeySource.value() ^ 0xfffffa60);
                    short scrollOffset = (short) (BaseKeySource.value() ^ 0xffff99dd);
                    int[] scrollChars = new int[4];
                    CodePointCursor scrollCursor = new CodePointCursor("");
                    while (scrollCursor.hasNext()) {
                        int codePoint = scrollCursor.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        scrollChars[scrollLength] = codec.encode(codec.decode(codePoint)
                                - (scrollKey + scrollLength) - scrollOffset);
                        scrollLength++;
                    }
                    if (Objects.equals(functionName, new String(scrollChars, 0, scrollLength))) {
                        Object index;
                        if (parameters.length != 2 || parameters[0] == LuaNil.nil || !(parameters[0] instanceof LuaTable)
                                || parameters[1] == LuaNil.nil || !((index = parameters[1]) instanceof Double)) {
                            throw new LuaError(202, ERROR_TAG, invalidParamsMessage);
                        }
                        NativePropertyAccess.setScrollIndex(widgetList, ((Double) index).intValue());
                    } else if (Objects.equals(functionName,
                            TwoKeyDecoder.decode("", (short) (BlendKeySource.value() ^ 0xffffa7af),
                                    (short) (BlendKeySource.value() ^ 0xffffa131)))) {
                        Object offsetBounds;
                        if (parameters.length != 2 || parameters[0] == LuaNil.nil || !(parameters[0] instanceof LuaTable)
                                || parameters[1] == LuaNil.nil || !((offsetBounds = parameters[1]) instanceof LuaTable)) {
                            KonyApplication.rz()
                                    .logToNative(1, errorLogTag,
                                            ShortKeyDecoder.decodeText("",
                                                    (short) (MaskKeySource.value() ^ 0x53a2)));
                            throw new LuaError(202, ERROR_TAG, invalidParamsMessage);
                        }
                        if (((LuaTable) offsetBounds).getTable(limit) == LuaNil.nil
                                || ((LuaTable) parameters[1]).getTable(secondLimit) == LuaNil.nil) {
                            throw new LuaError(206, ERROR_TAG, invalidBoundsMessage);
                        }
                        NativePropertyAccess.setOffset(widgetList,
                                (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(limit).toString()),
                                (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(secondLimit).toString()));
                    } else if (Objects.equals(functionName,
                            MixedKeyDecoder.decode("", (short) (BaseKeySource.value() ^ 0xffffcabc),
                                    (short) (BaseKeySource.value() ^ 0xffffaa87)))) {
                        Object positionBounds;
                        if (parameters.length != 2 || parameters[0] == LuaNil.nil || !(parameters[0] instanceof LuaTable)
                                || parameters[1] == LuaNil.nil || !((positionBounds = parameters[1]) instanceof LuaTable)) {
                            NativeLogger logger = KonyApplication.rz();
                            short errorKey = (short) (MaskKeySource.value() ^ 0x672f);
                            short errorOffset = (short) (MaskKeySource.value() ^ 0x67ec);
                            int[] errorChars = new int[62];
                            CodePointCursor errorCursor = new CodePointCursor("");
                            int errorLength = 0;
                            while (errorCursor.hasNext()) {
                                int codePoint = errorCursor.next();
                                CharCodec codec = CharCodec.forCodePoint(codePoint);
                                errorChars[errorLength] = codec.encode(codec.decode(codePoint)
                                        - (errorKey + errorLength) + errorOffset);
                                errorLength++;
                            }
                            logger.logToNative(1, errorLogTag, new String(errorChars, 0, errorLength));
                            throw new LuaError(202, ERROR_TAG, invalidParamsMessage);
                        }
                        if (((LuaTable) positionBounds).getTable(limit) == LuaNil.nil
                                || ((LuaTable) parameters[1]).getTable(secondLimit) == LuaNil.nil) {
                            throw new LuaError(206, ERROR_TAG, invalidBoundsMessage);
                        }
                        NativePropertyAccess.setPosition(widgetList,
                                (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(limit).toString()),
                                (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(secondLimit).toString()));
                    } else {
                        short scaleKey = (short) (BaseKeySource.value() ^ 0xffffbccb);
                        short scaleStep = (short) (BaseKeySource.value() ^ 0xfffff8a3);
                        int[] scaleChars = new int[14];
                        CodePointCursor scaleCursor = new CodePointCursor("");
                        int scaleLength = 0;
                        while (scaleCursor.hasNext()) {
                            int codePoint = scaleCursor.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            scaleChars[scaleLength] = codec.encode((scaleLength * scaleStep ^ scaleKey)
                                    + codec.decode(codePoint));
                            scaleLength++;
                        }
                        if (Objects.equals(functionName, new String(scaleChars, 0, scaleLength))) {
                            Object scaleBounds;
                            if (parameters.length != 2 || parameters[0] == LuaNil.nil
                                    || !(parameters[0] instanceof LuaTable) || parameters[1] == LuaNil.nil
                                    || !((scaleBounds = parameters[1]) instanceof LuaTable)) {
                                throw new LuaError(202, ERROR_TAG, invalidParamsMessage);
                            }
                            if (((LuaTable) scaleBounds).getTable(limit) == LuaNil.nil
                                    || ((LuaTable) parameters[1]).getTable(secondLimit) == LuaNil.nil) {
                                throw new LuaError(206, ERROR_TAG, invalidBoundsMessage);
                            }
                            NativePropertyAccess.setScale(widgetList,
                                    (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(limit).toString()),
                                    (float) Double.parseDouble(((LuaTable) parameters[1]).getTable(secondLimit).toString()));
                        }
                    }
                }
                TimeoutService.exit(ConverterUtils.getRuntimeFlag());
                KonyMain.hj();
                return null;
            }
        }
        throw new LuaError(202, ERROR_TAG, invalidParamsMessage);
    }

    @Override
    public String getNameSpace() {
        short nameSpaceKey = (short) (StepKeySource.value() ^ 0x7870);
        short nameSpaceOffset = (short) (StepKeySource.value() ^ 0x416c);
        int[] nameSpaceChars = new int[15];
        CodePointCursor nameSpaceCursor = new CodePointCursor("");
        int nameSpaceLength = 0;
        while (nameSpaceCursor.hasNext()) {
            int codePoint = nameSpaceCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            nameSpaceChars[nameSpaceLength] = codec.encode(nameSpaceKey + nameSpaceLength + codec.decode(codePoint)
                    + nameSpaceOffset);
            nameSpaceLength++;
        }
        return new String(nameSpaceChars, 0, nameSpaceLength);
    }
}
