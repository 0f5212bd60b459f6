package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;

import java.util.Objects;

public class ScriptLibrary3 extends JSLibrary {

    private static final String tagName;
    private static final String secondaryTag;

    static {
        int baseSeed = SeedSource.next();
        int mask = (~baseSeed | 0x1e486c70) & (0xe1b7938f | baseSeed);
        int firstKey = KeySeed.next();
        int secondKey = KeySeed.next();
        tagName = TextDecoder.decode("", (short) ((~mask | ~firstKey) & (firstKey | mask)),
                (short) ((~secondKey | 0xffffe253) & (secondKey | 0x1dac)));
        int firstTagSeed = TagSeed.next();
        int secondTagSeed = TagSeed.next();
        secondaryTag = LabelDecoder.decode("", (short) (~firstTagSeed & 0x9b9 | ~0x9b9 & firstTagSeed),
                (short) (~secondTagSeed & 0x51f0 | ~0x51f0 & secondTagSeed));
    }

    @Override
    public Object[] execute(final String libName, final Object[] params) {

        if (Objects.equals(libName.intern(), NameDecoder.decode("", (short) (CheckSeed.next() ^ 0x2b47),
                (short) (CheckSeed.next() ^ 0x36f5)))) {
            NativeLogger logger = KonyApplication.rz();
            short startKey = (short) (KeySeed.next() ^ 0x68b4);
            int[] startChars = new int[17];
            CodePointReader startReader = new CodePointReader("");
            int startLength = 0;
            while (startReader.hasNext()) {
                int codePoint = startReader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                startChars[startLength] = codec.fromOffset((startKey ^ startLength) + codec.toOffset(codePoint));
                startLength++;
            }
            String startMessage = new String(startChars, 0, startLength);
            String tag = TagDecoder.decode("", (short) (TagSeed.next() ^ 0x3a25));
            logger.logToNative(1, tag, startMessage);
            int libVal = 0;
            if (params.length == 1 && params[0] != LuaNil.nil && params[0] instanceof Double) {
                libVal = (int) ((Double) params[0]).doubleValue();
                WidgetBridge.setCursor(libVal);
                NativeLogger resultLogger = KonyApplication.rz();
                short appliedKey = (short) (SaltSeed.next() ^ 0xffffe984);
                int[] appliedChars = new int[33];
                CodePointReader appliedReader = new CodePointReader("");
                int appliedLength = 0;
                while (appliedReader.hasNext()) {
                    int codePoint = appliedReader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    appliedChars[appliedLength] = codec.fromOffset(codec.toOffset(codePoint) - (appliedKey + appliedLength));
                    appliedLength++;
                }
                resultLogger.logToNative(1, tag, new String(appliedChars, 0, appliedLength));
            } else if (params.length == 0) {
                libVal = 0;
                WidgetBridge.setCursor(libVal);
                NativeLogger resultLogger = KonyApplication.rz();
                short defaultKey = (short) (TagSeed.next() ^ 0x5f73);
                int[] defaultChars = new int[33];
                CodePointReader defaultReader = new CodePointReader("");
                int defaultLength = 0;
                while (defaultReader.hasNext()) {
                    int codePoint = defaultReader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.toOffset(codePoint);
                    defaultChars[defaultLength] = codec.fromOffset((KeyTable.keys[defaultLength % KeyTable.keys.length] ^ defaultKey + defaultKey + defaultLength) + offset);
                    defaultLength++;
                }
                resultLogger.logToNative(1, tag, new String(defaultChars, 0, defaultLength));
            } else {
                NativeLogger errorLogger = KonyApplication.rz();
                String errorTag = TagDecoder.decodeWithShift("", (short) (TagSeed.next() ^ 0x1849),
                        (short) (TagSeed.next() ^ 0xb34));
                short logKey = (short) (KeySeed.next() ^ 0xb60);
                int[] logChars = new int[52];
                CodePointReader logReader = new CodePointReader("");
                int logLength = 0;
                while (logReader.hasNext()) {
                    int codePoint = logReader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    logChars[logLength] = codec.fromOffset(logKey + logKey + logLength + codec.toOffset(codePoint));
                    logLength++;
                }
                errorLogger.logToNative(1, errorTag, new String(logChars, 0, logLength));
                String errorType = MessageDecoder.unmask("", (short) (SaltSeed.next() ^ 0xffffa6fc));
                short messageBase = (short) (SaltSeed.next() ^ 0xffff8ef7);
                short messageShift = (short) (SaltSeed.next() ^ 0xffffe9bb);
                int[] messageChars = new int[34];
                CodePointReader messageReader = new CodePointReader("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    int codePoint = messageReader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    messageChars[messageLength] = codec.fromOffset(messageBase + messageLength + codec.toOffset(codePoint) - messageShift);
                    messageLength++;
                }
                String errorMessage = new String(messageChars, 0, messageLength);
                throw new LuaError(202, errorType, errorMessage);
            }
        }
        ExitHandler.exit(KonyUtils.getRuntimeFlag());
        KonyMain.hj();
        return null;
    }

    @Override
    public String getNameSpace() {
        return MessageDecoder.unscramble("", (short) (SaltSeed.next() ^ 0xffffda02));
    }
}
