package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

import java.util.Objects;

public class KonyBridgeLibrary extends JSLibrary {

    private static final String logTag;

    private static final String eventName;

    private static final String resultKey;

    static {
        short tagKey = (short) (SeedBank.value() ^ 0x4d2603b8 ^ SeedPool.value());
        int[] tagChars = new int[13];
        CodePointReader tagReader = new CodePointReader("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
            int codePoint = tagReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            tagChars[tagLength] = codec.encode(tagKey + tagLength + codec.decode(codePoint));
            tagLength++;
        }
        logTag = new String(tagChars, 0, tagLength);
        short eventKey = (short) (SeedHolder.value() ^ 0xe1ecfbbe ^ SeedProvider.value());
        int[] eventChars = new int[27];
        CodePointReader eventReader = new CodePointReader("");
        int eventLength = 0;
        while (eventReader.hasNext()) {
            int codePoint = eventReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            eventChars[eventLength] = codec.encode(eventKey + eventKey + eventKey + eventLength + codec.decode(codePoint));
            eventLength++;
        }
        eventName = new String(eventChars, 0, eventLength);
        short resultOffset = (short) (SeedStore.value() ^ 0x1d525a2d ^ SeedPool.value());
        short resultShift = (short) (SeedPool.value() ^ 0x64c7);
        int[] resultChars = new int[27];
        CodePointReader resultReader = new CodePointReader("");
        int resultLength = 0;
        while (resultReader.hasNext()) {
            int codePoint = resultReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            resultChars[resultLength] = codec.encode(codec.decode(codePoint) - (resultOffset + resultLength) - resultShift);
            resultLength++;
        }
        resultKey = new String(resultChars, 0, resultLength);
    }

    @Override
    public Object[] execute(String methodName, Object[] params) {
        NativeLogger logger = KonyApplication.rz();
        StringBuilder builder = new StringBuilder();
        short callOffset = (short) (SeedTable.value() ^ 0x6011);
        short callStep = (short) (SeedTable.value() ^ 0x796d);
        int[] callChars = new int[17];
        CodePointReader callReader = new CodePointReader("");
        int callLength = 0;
        while (callReader.hasNext()) {
            int codePoint = callReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            callChars[callLength] = codec.encode(codec.decode(codePoint) - (MaskTable.values[callLength % MaskTable.values.length] ^ callLength * callStep + callOffset));
            callLength++;
        }
        String callMessage = builder.append(new String(callChars, 0, callLength)).append(methodName).toString();
        String tag = KeyedText.reveal("", (short) (SeedCache.value() ^ 0x5ca9));
        logger.logToNative(1, tag, callMessage);
        String method = methodName.intern();
        boolean isRegister = Objects.equals(method, ObscuredText.decode("", (short) (SeedTable.value() ^ 0x2044), (short) (SeedTable.value() ^ 0x720b)));
        short prefixOffset = (short) (SeedStore.value() ^ 0x44b8);
        short prefixShift = (short) (SeedStore.value() ^ 0x7a73);
        int[] prefixChars = new int[16];
        CodePointReader prefixReader = new CodePointReader("");
        int prefixLength = 0;
        while (prefixReader.hasNext()) {
            int codePoint = prefixReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            prefixChars[prefixLength] = codec.encode(codec.decode(codePoint) - (prefixOffset + prefixLength) + prefixShift);
            prefixLength++;
        }
        String prefix = new String(prefixChars, 0, prefixLength);
        if (isRegister) {
            if(params != null && params.length > 0){
                if (params[0] != null && params[0] != LuaNil.nil) {
                    if(params[0] instanceof Function) {
                        KonyMain.jb((Function)params[0]);
                    }
                }else{
                    KonyMain.jb(null);
                }
            }
            KonyApplication.rz().logToNative(1, tag,
                    new StringBuilder().append(prefix).append(methodName).toString());
        } else if (Objects.equals(method, TextCipher.decode("", (short) (SeedHolder.value() ^ 0xffffbf49),
                (short) (SeedHolder.value() ^ 0xfffffa4e)))) {
            Function f = KonyMain.Kz();
            if (f != null) {
                KonyApplication.rz().logToNative(1, tag, prefix + methodName);
                return new Object[]{f};
            }
            KonyApplication.rz().logToNative(1, tag,
                    new StringBuilder().append(prefix).append(methodName).toString());
        } else {
            return null;
        }
        return null;
    }

    @Override
    public String getNameSpace() {
        return StringMask.decode("", (short) (SeedTable.value() ^ 0x33a3), (short) (SeedTable.value() ^ 0x5a93));
    }

}
