/*
 * Script-callable library that sets a cursor value on WidgetBridge and then calls
 * ExitHandler.exit. execute compares libName with a name decoded by NativeUtils.decodeString. On a
 * match it logs a start message, then accepts either one non-nil Double (truncated to int) or no
 * parameters (value 0) and passes the result to WidgetBridge.setCursor; any other parameter shape
 * throws LuaError 202. When nothing is thrown, whether or not the name matched, execution
 * continues to ExitHandler.exit and KonyMain.hj and returns null. Strings are decoded at each use
 * by shifting FlagsMapper indices with keys from LazyKeyHolder.getKey().
 */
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
        int baseSeed = LazyKeyHolder.getKey();
        // 0xe1b7938f is the complement of 0x1e486c70, so mask equals ~(baseSeed ^ 0x1e486c70).
        int mask = (~baseSeed | 0x1e486c70) & (0xe1b7938f | baseSeed);
        int firstKey = LazyKeyHolder.getKey();
        int secondKey = LazyKeyHolder.getKey();
        // The first key is mask ^ firstKey; the second reduces to secondKey ^ 0x1dac, since
        // 0xffffe253 and 0x1dac are complements in 16 bits.
        tagName = NativeUtils.decodeString("", (short) ((~mask | ~firstKey) & (firstKey | mask)),
                (short) ((~secondKey | 0xffffe253) & (secondKey | 0x1dac)));
        int firstTagSeed = LazyKeyHolder.getKey();
        int secondTagSeed = LazyKeyHolder.getKey();
        // The form ~s & K | ~K & s is plain XOR, giving firstTagSeed ^ 0x9b9 and secondTagSeed ^
        // 0x51f0.
        secondaryTag = NativeUtils.decodeString("", (short) (~firstTagSeed & 0x9b9 | ~0x9b9 & firstTagSeed),
                (short) (~secondTagSeed & 0x51f0 | ~0x51f0 & secondTagSeed));
    }

    @Override
    public Object[] execute(final String libName, final Object[] params) {

        // Only this name reaches the cursor logic; any other name goes straight to the calls after
        // the block.
        if (Objects.equals(libName.intern(), NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2b47),
                (short) (LazyKeyHolder.getKey() ^ 0x36f5)))) {
            NativeLogger logger = KonyApplication.rz();
            short startKey = (short) (LazyKeyHolder.getKey() ^ 0x68b4);
            int[] startChars = new int[17];
            StringCursor startReader = new StringCursor("");
            int startLength = 0;
            while (startReader.hasNext()) {
                int codePoint = startReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Here the shift is added: (startKey ^ position) plus the codec index.
                startChars[startLength] = codec.getValueAt((startKey ^ startLength) + codec.getIndexOf(codePoint));
                startLength++;
            }
            String startMessage = new String(startChars, 0, startLength);
            // One tag serves the start message and both success messages.
            String tag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3a25));
            logger.logToNative(1, tag, startMessage);
            int libVal = 0;
            // All three checks are needed: exactly one argument, not the script nil marker, and
            // boxed as Double. A one-argument call with nil or a non-number lands in the error
            // branch.
            if (params.length == 1 && params[0] != LuaNil.nil && params[0] instanceof Double) {
                // Narrowing truncates toward zero: 3.9 becomes 3 and -3.9 becomes -3; values
                // beyond int range clamp to Integer.MIN_VALUE or MAX_VALUE, and NaN becomes 0.
                libVal = (int) ((Double) params[0]).doubleValue();
                WidgetBridge.setCursor(libVal);
                NativeLogger resultLogger = KonyApplication.rz();
                short appliedKey = (short) (LazyKeyHolder.getKey() ^ 0xffffe984);
                int[] appliedChars = new int[33];
                StringCursor appliedReader = new StringCursor("");
                int appliedLength = 0;
                while (appliedReader.hasNext()) {
                    int codePoint = appliedReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // The amount subtracted is appliedKey plus the position.
                    appliedChars[appliedLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (appliedKey + appliedLength));
                    appliedLength++;
                }
                resultLogger.logToNative(1, tag, new String(appliedChars, 0, appliedLength));
            } else if (params.length == 0) {
                libVal = 0;
                WidgetBridge.setCursor(libVal);
                NativeLogger resultLogger = KonyApplication.rz();
                short defaultKey = (short) (LazyKeyHolder.getKey() ^ 0x5f73);
                int[] defaultChars = new int[33];
                StringCursor defaultReader = new StringCursor("");
                int defaultLength = 0;
                while (defaultReader.hasNext()) {
                    int codePoint = defaultReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    int offset = codec.getIndexOf(codePoint);
                    // + binds tighter than ^, so the table entry is XORed with (2*defaultKey +
                    // position), and then the codec index is added.
                    defaultChars[defaultLength] = codec.getValueAt((KeyTable.keys[defaultLength % KeyTable.keys.length] ^ defaultKey + defaultKey + defaultLength) + offset);
                    defaultLength++;
                }
                resultLogger.logToNative(1, tag, new String(defaultChars, 0, defaultLength));
            } else {
                NativeLogger errorLogger = KonyApplication.rz();
                // This branch logs under its own decoded tag rather than the shared one.
                String errorTag = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1849),
                        (short) (LazyKeyHolder.getKey() ^ 0xb34));
                short logKey = (short) (LazyKeyHolder.getKey() ^ 0xb60);
                int[] logChars = new int[52];
                StringCursor logReader = new StringCursor("");
                int logLength = 0;
                while (logReader.hasNext()) {
                    int codePoint = logReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // The shift added is 2*logKey plus the position.
                    logChars[logLength] = codec.getValueAt(logKey + logKey + logLength + codec.getIndexOf(codePoint));
                    logLength++;
                }
                errorLogger.logToNative(1, errorTag, new String(logChars, 0, logLength));
                String errorType = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffa6fc));
                short messageBase = (short) (LazyKeyHolder.getKey() ^ 0xffff8ef7);
                short messageShift = (short) (LazyKeyHolder.getKey() ^ 0xffffe9bb);
                int[] messageChars = new int[34];
                StringCursor messageReader = new StringCursor("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    int codePoint = messageReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    messageChars[messageLength] = codec.getValueAt(messageBase + messageLength + codec.getIndexOf(codePoint) - messageShift);
                    messageLength++;
                }
                String errorMessage = new String(messageChars, 0, messageLength);
                // The throw happens before the calls below, so a rejected call never reaches
                // ExitHandler.exit.
                throw new LuaError(202, errorType, errorMessage);
            }
        }
        // Reached after a successful cursor update and for every unmatched name; the value from
        // KonyUtils.getRuntimeFlag is passed through as is.
        ExitHandler.exit(KonyUtils.getRuntimeFlag());
        KonyMain.hj();
        return null;
    }

    @Override
    public String getNameSpace() {
        // The namespace string is decoded on each call rather than stored.
        return LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffda02));
    }
}
