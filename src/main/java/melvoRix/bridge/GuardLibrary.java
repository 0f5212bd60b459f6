package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class GuardLibrary extends JSLibrary {

    private static final String mecData;
    private static final String mecData1;
    private static final String mecData2;

    static {
        int baseSeed = SeedSource.next();
        mecData = KeyDecoder.decode("", (short) (~baseSeed & ~0x7947 | 0x7947 & baseSeed));
        int checkSeed = CheckSeed.next();
        int mask = (~checkSeed | 0xce77d036) & (0x31882fc9 | checkSeed);
        int keySeed = KeySeed.next();
        short key = (short) ((~mask | ~keySeed) & (keySeed | mask));
        int[] chars = new int[24];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            GlyphCodec codec = GlyphCodec.of(codePoint);
            int offset = codec.toOffset(codePoint);
            short tableKey = KeyTable.keys[length % KeyTable.keys.length];
            int doubledKey = key + key;
            int shiftedKey = (doubledKey & length) + (doubledKey | length);
            int sum = (~tableKey | ~shiftedKey) & (tableKey | shiftedKey);
            // adds the offset bit by bit, carrying until nothing is left
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            chars[length] = codec.fromOffset(sum);
            length++;
        }
        mecData1 = new String(chars, 0, length);
        int firstMaskSeed = MaskSeed.next();
        short firstKey = (short) ((~firstMaskSeed | 0xffff81c4) & (firstMaskSeed | 0x7e3b));
        int secondMaskSeed = MaskSeed.next();
        short secondKey = (short) ((~secondMaskSeed | 0xffff9976) & (secondMaskSeed | 0x6689));
        int[] suffixChars = new int[11];
        CodePointReader suffixReader = new CodePointReader("");
        int suffixLength = 0;
        while (suffixReader.hasNext()) {
            int codePoint = suffixReader.next();
            GlyphCodec codec = GlyphCodec.of(codePoint);
            suffixChars[suffixLength] = codec.fromOffset(codec.toOffset(codePoint) - (suffixLength * secondKey ^ firstKey));
            suffixLength++;
        }
        mecData2 = new String(suffixChars, 0, suffixLength);
    }

    @Override
    public Object[] execute(final String functionName, final Object[] params) {
        String methodName = functionName.intern();
        boolean isSendCall = Objects.equals(methodName, CommandDecoder.decode("", (short) (MaskSeed.next() ^ 0x69d1)));
        short successKey = (short) (TagSeed.next() ^ 0x30bb);
        int[] successChars = new int[9];
        CodePointReader successReader = new CodePointReader("");
        int queryLength = 0;
        int successLength = 0;
        while (successReader.hasNext()) {
            int codePoint = successReader.next();
            GlyphCodec codec = GlyphCodec.of(codePoint);
            successChars[successLength] = codec.fromOffset(codec.toOffset(codePoint) - (successKey + successKey + successKey + successLength));
            successLength++;
        }
        String successPrefix = new String(successChars, 0, successLength);
        short callBase = (short) (KeySeed.next() ^ 0x1e4c);
        short callShift = (short) (KeySeed.next() ^ 0x6fa8);
        int[] callChars = new int[10];
        CodePointReader callReader = new CodePointReader("");
        int callLength = 0;
        while (callReader.hasNext()) {
            int codePoint = callReader.next();
            GlyphCodec codec = GlyphCodec.of(codePoint);
            callChars[callLength] = codec.fromOffset(callBase + callLength + codec.toOffset(codePoint) - callShift);
            callLength++;
        }
        String callPrefix = new String(callChars, 0, callLength);
        String invalidArgsMessage = MessageDecoder.unscramble("",
                (short) (OffsetSeed.next() ^ 0x656a));
        String errorType = ErrorDecoder.decode("", (short) (SaltSeed.next() ^ 0xffffeb8a));
        String notReadyMessage = StatusDecoder.decode("", (short) (CheckSeed.next() ^ 0x56c1));
        short tagBase = (short) (OffsetSeed.next() ^ 0x10e7);
        short tagShift = (short) (OffsetSeed.next() ^ 0x8de);
        int[] tagChars = new int[24];
        CodePointReader tagReader = new CodePointReader("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
            int codePoint = tagReader.next();
            GlyphCodec codec = GlyphCodec.of(codePoint);
            tagChars[tagLength] = codec.fromOffset(codec.toOffset(codePoint) - (tagBase + tagLength) - tagShift);
            tagLength++;
        }
        String tag = new String(tagChars, 0, tagLength);
        if (isSendCall) {
            KonyApplication.rz().logToNative(1, tag, callPrefix + methodName);
            if (!WebSocketBridge.initialized) {
                KonyApplication.rz().logToNative(2, tag, notReadyMessage);
                throw new LuaError(203, errorType, notReadyMessage);
            }
            if (params != null && params.length > 0) {
                final Object obj = params[0];
                if (obj instanceof LuaTable) {
                    WebSocketBridge.sendMessage((LuaTable) obj);
                    KonyApplication.rz().logToNative(1, tag, successPrefix + methodName);
                    return null;
                }
            }
            KonyApplication.rz().logToNative(2, tag, invalidArgsMessage);
            throw new LuaError(203, errorType, invalidArgsMessage);
        }
        short queryBase = (short) (ShiftSeed.next() ^ 0x2398);
        short queryFactor = (short) (ShiftSeed.next() ^ 0xdf9);
        int[] queryChars = new int[14];
        CodePointReader queryReader = new CodePointReader("");
        while (queryReader.hasNext()) {
            int codePoint = queryReader.next();
            GlyphCodec codec = GlyphCodec.of(codePoint);
            queryChars[queryLength] = codec.fromOffset(codec.toOffset(codePoint) - (KeyTable.keys[queryLength % KeyTable.keys.length] ^ queryLength * queryFactor + queryBase));
            queryLength++;
        }
        if (Objects.equals(methodName, new String(queryChars, 0, queryLength))) {
            KonyApplication.rz().logToNative(1, tag, callPrefix + methodName);
            if (!WebSocketBridge.initialized) {
                KonyApplication.rz().logToNative(2, tag, notReadyMessage);
                throw new LuaError(203, errorType, notReadyMessage);
            }
            if (params != null && params.length > 0) {
                final Object obj = params[0];
                if (obj instanceof LuaTable) {
                    Object[] defaultSdkParams = WebSocketBridge.initTable((LuaTable) obj);
                    KonyApplication.rz().logToNative(1, tag, successPrefix + methodName);
                    return defaultSdkParams;
                }
            }
            KonyApplication.rz().logToNative(2, tag, invalidArgsMessage);
            throw new LuaError(203, errorType, invalidArgsMessage);
        }
        return null;
    }

    @Override
    public String getNameSpace() {
        short key = (short) (TagSeed.next() ^ 0x2597);
        int[] chars = new int[15];
        CodePointReader reader = new CodePointReader("");
        int i = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            GlyphCodec codec = GlyphCodec.of(codePoint);
            chars[i] = codec.fromOffset(codec.toOffset(codePoint) - (key ^ i));
            i++;
        }
        return new String(chars, 0, i);
    }
}
