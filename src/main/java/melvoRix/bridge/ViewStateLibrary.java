package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;
import java.util.Vector;

public class ViewStateLibrary extends JSLibrary {
    private static final String libraryTag;
    private static final String errorTag;

    static {
        libraryTag = TextCipher.decode("", (short) (SessionSeed.value() ^ 0xffffcdd4));
        int classSeed = ClassSeed.value();
        int firstMask = ~classSeed & 0x1b118c5 | 0xfe4ee73a & classSeed;
        int buildSeed = BuildSeed.value();
        int secondMask = ~buildSeed & 0x1d524a2a | 0xe2adb5d5 & buildSeed;
        int firstHash = HashSeed.value();
        int secondHash = HashSeed.value();
        errorTag = PairCipher.decode("", (short) ((~firstMask | ~firstHash) & (firstHash | firstMask)),
                (short) ((~secondMask | ~secondHash) & (secondHash | secondMask)));
    }

    @Override
    public String getNameSpace() {
        short shift = (short) (StringSeed.value() ^ 0x46b9);
        int[] codePoints = new int[15];
        CodePointReader reader = new CodePointReader("");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.of(codePoint);
            codePoints[count] = codec.fromIndex(shift + shift + count + codec.toIndex(codePoint));
            count++;
        }
        return new String(codePoints, 0, count);
    }

    @Override
    public Object[] execute(String methodName, Object[] args) {
        if (Objects.equals(methodName.intern(),
                NameCipher.decode("", (short) (TableSeed.value() ^ 0x461), (short) (TableSeed.value() ^ 0x5c5e)))) {
            NativeLogger logger = KonyApplication.rz();
            short base = (short) (SessionSeed.value() ^ 0xfffffa3e);
            short step = (short) (SessionSeed.value() ^ 0xffff903c);
            int[] codePoints = new int[22];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.of(codePoint);
                codePoints[count] = codec.fromIndex((count * step ^ base) + codec.toIndex(codePoint));
                count++;
            }
            String message = new String(codePoints, 0, count);
            String tag = LabelCipher.decode("",
                    (short) (BuildSeed.value() ^ 0x27cf), (short) (BuildSeed.value() ^ 0x1dcc));
            logger.logToNative(1, tag, message);
            if (args.length != 2 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable) || args[1] == LuaNil.nil || !(args[1] instanceof LuaTable)) {
                NativeLogger errorLogger = KonyApplication.rz();
                short offset = (short) (TableSeed.value() ^ 0x11ae);
                int[] logChars = new int[16];
                CodePointReader logReader = new CodePointReader("");
                int logCount = 0;
                while (logReader.hasNext()) {
                    int codePoint = logReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    logChars[logCount] = codec.fromIndex(codec.toIndex(codePoint) - (offset + offset + logCount));
                    logCount++;
                }
                errorLogger.logToNative(1, new String(logChars, 0, logCount),
                        TextCipher.unscramble("", (short) (HashSeed.value() ^ 0x4135)));
                short nameKey = (short) (SessionSeed.value() ^ 0xffffaf22);
                int[] nameChars = new int[17];
                CodePointReader nameReader = new CodePointReader("");
                int nameCount = 0;
                while (nameReader.hasNext()) {
                    int codePoint = nameReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int index = codec.toIndex(codePoint);
                    nameChars[nameCount] = codec.fromIndex((KeyStream.values[nameCount % KeyStream.values.length] ^ nameKey + nameKey + nameCount) + index);
                    nameCount++;
                }
                String errorName = new String(nameChars, 0, nameCount);
                short textBase = (short) (StringSeed.value() ^ 0x4708);
                short textStep = (short) (StringSeed.value() ^ 0x2ef6);
                int[] textChars = new int[34];
                CodePointReader textReader = new CodePointReader("");
                int textCount = 0;
                while (textReader.hasNext()) {
                    int codePoint = textReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    textChars[textCount] = codec.fromIndex(codec.toIndex(codePoint) - (textCount * textStep ^ textBase));
                    textCount++;
                }
                String errorText = new String(textChars, 0, textCount);
                throw new LuaError(202, errorName, errorText);
            }
            String[] ids = KonyUtils.toStringArray(args[0]);
            KonyUtils.applyNames(ids);
            Vector list = ((LuaTable) args[1]).list;
            int red;
            int green;
            int blue;
            if (list.size() == 3) {
                red = ((Double) list.get(0)).intValue();
                green = ((Double) list.get(1)).intValue();
                blue = ((Double) list.get(2)).intValue();
            } else {
                red = -1;
                blue = -1;
                green = -1;
            }
            WidgetBridge.setColor(ids, green, red, blue);
            KonyApplication.rz().logToNative(1, tag, MessageCipher.decode("", (short) (ModuleSeed.value() ^ 0xffffb7c7)));
        }
        ExitHandler.handle(KonyUtils.getRuntimeFlag());
        KonyMain.hj();
        return null;
    }
}
