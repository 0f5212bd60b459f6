/*
 * A JSLibrary whose execute handles one method name: it logs, requires exactly two LuaTable
 * arguments and raises LuaError 202 otherwise, turns the first table into widget ids and the
 * second into an RGB triple, and passes them to WidgetBridge.setColor. Every string it uses,
 * including namespace, method name, log tags, messages and error texts, is built at runtime from
 * StringCursor, FlagsMapper and LazyKeyHolder keys rather than written as a literal. Whatever the
 * method name, execute ends by calling ExitHandler.handle with the runtime flag and then
 * KonyMain.hj().
 */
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
        libraryTag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffcdd4));
        int classSeed = LazyKeyHolder.getKey();
        // Because 0x1b118c5 and 0xfe4ee73a are bitwise complements, this expression equals
        // classSeed ^ 0x1b118c5; the next mask likewise equals buildSeed ^ 0x1d524a2a.
        int firstMask = ~classSeed & 0x1b118c5 | 0xfe4ee73a & classSeed;
        int buildSeed = LazyKeyHolder.getKey();
        int secondMask = ~buildSeed & 0x1d524a2a | 0xe2adb5d5 & buildSeed;
        int firstHash = LazyKeyHolder.getKey();
        int secondHash = LazyKeyHolder.getKey();
        // Each argument has the form (~a | ~b) & (b | a), which equals a ^ b, narrowed to short.
        errorTag = NativeUtils.decodeString("", (short) ((~firstMask | ~firstHash) & (firstHash | firstMask)),
                (short) ((~secondMask | ~secondHash) & (secondHash | secondMask)));
    }

    @Override
    public String getNameSpace() {
        // Each source code point goes through the FlagsMapper chosen for it, shifted by twice the
        // key-derived shift plus its position; the buffer holds at most 15 code points.
        short shift = (short) (LazyKeyHolder.getKey() ^ 0x46b9);
        int[] codePoints = new int[15];
        StringCursor reader = new StringCursor("");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            codePoints[count] = codec.getValueAt(shift + shift + count + codec.getIndexOf(codePoint));
            count++;
        }
        return new String(codePoints, 0, count);
    }

    @Override
    public Object[] execute(String methodName, Object[] args) {
        // Any other method name skips straight to the ExitHandler call at the end.
        if (Objects.equals(methodName.intern(),
                NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x461), (short) (LazyKeyHolder.getKey() ^ 0x5c5e)))) {
            NativeLogger logger = KonyApplication.rz();
            short base = (short) (LazyKeyHolder.getKey() ^ 0xfffffa3e);
            short step = (short) (LazyKeyHolder.getKey() ^ 0xffff903c);
            int[] codePoints = new int[22];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // Here the per-position offset is count * step XOR base, added to the code point's
                // index.
                codePoints[count] = codec.getValueAt((count * step ^ base) + codec.getIndexOf(codePoint));
                count++;
            }
            String message = new String(codePoints, 0, count);
            String tag = NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x27cf), (short) (LazyKeyHolder.getKey() ^ 0x1dcc));
            // The same tag is reused for the success log after setColor.
            logger.logToNative(1, tag, message);
            // The call needs exactly two arguments and both must be LuaTables; otherwise an error
            // is logged and LuaError 202 is thrown with the name and text built below.
            if (args.length != 2 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable) || args[1] == LuaNil.nil || !(args[1] instanceof LuaTable)) {
                NativeLogger errorLogger = KonyApplication.rz();
                short offset = (short) (LazyKeyHolder.getKey() ^ 0x11ae);
                int[] logChars = new int[16];
                StringCursor logReader = new StringCursor("");
                int logCount = 0;
                while (logReader.hasNext()) {
                    int codePoint = logReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    // This pass subtracts its offset, twice offset plus the position, where
                    // getNameSpace adds its shift.
                    logChars[logCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (offset + offset + logCount));
                    logCount++;
                }
                errorLogger.logToNative(1, new String(logChars, 0, logCount),
                        LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4135)));
                short nameKey = (short) (LazyKeyHolder.getKey() ^ 0xffffaf22);
                int[] nameChars = new int[17];
                StringCursor nameReader = new StringCursor("");
                int nameCount = 0;
                while (nameReader.hasNext()) {
                    int codePoint = nameReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    int index = codec.getIndexOf(codePoint);
                    // Because + binds tighter than ^, the KeyTable entry, cycled by position, is
                    // XORed with nameKey + nameKey + nameCount as a whole.
                    nameChars[nameCount] = codec.getValueAt((KeyTable.values[nameCount % KeyTable.values.length] ^ nameKey + nameKey + nameCount) + index);
                    nameCount++;
                }
                String errorName = new String(nameChars, 0, nameCount);
                short textBase = (short) (LazyKeyHolder.getKey() ^ 0x4708);
                short textStep = (short) (LazyKeyHolder.getKey() ^ 0x2ef6);
                int[] textChars = new int[34];
                StringCursor textReader = new StringCursor("");
                int textCount = 0;
                while (textReader.hasNext()) {
                    int codePoint = textReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                    textChars[textCount] = codec.getValueAt(codec.getIndexOf(codePoint) - (textCount * textStep ^ textBase));
                    textCount++;
                }
                String errorText = new String(textChars, 0, textCount);
                throw new LuaError(202, errorName, errorText);
            }
            // The first table becomes the widget id array, which applyNames then receives.
            String[] ids = KonyUtils.toStringArray(args[0]);
            KonyUtils.applyNames(ids);
            Vector list = ((LuaTable) args[1]).list;
            int red;
            int green;
            int blue;
            // Only a three-element list counts as a color; each element must be a Double and is
            // truncated, so {255.0, 128.9, 0.0} gives 255, 128, 0. Any other length sends -1 for
            // all three.
            if (list.size() == 3) {
                red = ((Double) list.get(0)).intValue();
                green = ((Double) list.get(1)).intValue();
                blue = ((Double) list.get(2)).intValue();
            } else {
                red = -1;
                blue = -1;
                green = -1;
            }
            // setColor takes green first, then red, then blue.
            WidgetBridge.setColor(ids, green, red, blue);
            KonyApplication.rz().logToNative(1, tag, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffb7c7)));
        }
        // Runs after every call that did not throw, matched or not, and execute then returns null.
        ExitHandler.handle(KonyUtils.getRuntimeFlag());
        KonyMain.hj();
        return null;
    }
}
