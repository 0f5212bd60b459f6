/*
 * JSLibrary whose namespace, library name, log tags and messages are assembled at run time from
 * code points. Each assembly loop reads encoded values from a StringCursor, picks a FlagsMapper
 * for each value, shifts the mapper's index by keys from LazyKeyHolder, RuntimeKeyCache or
 * KeyTable, and maps the shifted index back to a code point. execute checks the requested library
 * name against one such string, validates its argument and flushes it through WidgetBridge. Unless
 * the argument check threw, it then ends with ExitHandler.exit and KonyMain.hj, whatever the name
 * was.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class ProtectedJSLibrary extends JSLibrary {
    /**
     * Both are set once in the static block and never reassigned.
     */
    private static final String libraryName;
    private static final String libraryTag;

    static {
        int staticKey = LazyKeyHolder.getKey();
        // 0x38136b9d is the bitwise complement of 0xc7ec9462, so the inner expression is the first
        // key XOR 0xc7ec9462; that result is XORed with a second key and cut to 16 bits.
        short shift = (short) ((~staticKey & 0xc7ec9462 | 0x38136b9d & staticKey) ^ LazyKeyHolder.getKey());
        // Holds at most 21 code points; a longer cursor would throw
        // ArrayIndexOutOfBoundsException.
        int[] nameCodes = new int[21];
        StringCursor nameReader = new StringCursor("");
        int nameIndex = 0;
        while (nameReader.hasNext()) {
            int encoded = nameReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(encoded);
            int code = codec.getIndexOf(encoded);
            // Element i is mapped from the mapper index minus (3 * shift + i).
            int offset = shift + shift + shift;
            int carry = nameIndex;
            // adds the index to the offset without the + operator
            while (carry != 0) {
                int sum = offset ^ carry;
                carry = (offset & carry) << 1;
                offset = sum;
            }
            nameCodes[nameIndex] = codec.getValueAt(code - offset);
            nameIndex++;
        }
        // Only the filled prefix of nameCodes becomes the string.
        libraryName = new String(nameCodes, 0, nameIndex);
        int lazyKey = LazyKeyHolder.getKey();
        // The two masks are complements, so mixed is the bitwise NOT of lazyKey XOR 0xce778c4e.
        // base reduces to mixed XOR lazyKey2, and delta to seed XOR 0x8e393db6 XOR a further key,
        // each cut to a short.
        int mixed = (~lazyKey | 0xce778c4e) & (0x318873b1 | lazyKey);
        int seed = LazyKeyHolder.getKey();
        int lazyKey2 = LazyKeyHolder.getKey();
        short base = (short) ((~mixed | ~lazyKey2) & (lazyKey2 | mixed));
        short delta = (short) ((~seed & 0x8e393db6 | 0x71c6c249 & seed) ^ LazyKeyHolder.getKey());
        int[] tagCodes = new int[5];
        StringCursor tagReader = new StringCursor("");
        int tagIndex = 0;
        while (tagReader.hasNext()) {
            int encoded = tagReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(encoded);
            int code = codec.getIndexOf(encoded);
            // (a & b) + (a | b) equals a + b, so the offset is base + tagIndex and the mapped
            // index is offset + code - delta; tagCodes allows at most 5 code points.
            int offset = (base & tagIndex) + (base | tagIndex);
            tagCodes[tagIndex] = codec.getValueAt((offset & code) + (code | offset) - delta);
            // (i | 1) + (i & 1) is i + 1 for any i: 2 gives 3 + 0 and 3 gives 3 + 1.
            tagIndex = (tagIndex | 1) + (tagIndex & 1);
        }
        libraryTag = new String(tagCodes, 0, tagIndex);
    }

    @Override
    public Object[] execute(String libName, Object[] arguments) {
        // libName is interned and compared with Objects.equals; a null libName throws
        // NullPointerException here.
        String internedName = libName.intern();
        short nameKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff83a8);
        int[] nameCodes = new int[5];
        StringCursor nameReader = new StringCursor("");
        int nameIndex = 0;
        while (nameReader.hasNext()) {
            int encoded = nameReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(encoded);
            nameCodes[nameIndex] = codec.getValueAt(codec.getIndexOf(encoded)
                    - (KeyTable.values[nameIndex % KeyTable.values.length] ^ nameKey + nameIndex));
            nameIndex++;
        }
        if (Objects.equals(internedName, new String(nameCodes, 0, nameIndex))) {
            // Exactly one argument is required, and it must be a non-nil LuaTable. Anything else
            // is logged and raised as LuaError 202 with an assembled type and message, so the exit
            // calls below are not reached.
            if (arguments.length != 1 || arguments[0] == LuaNil.nil || !(arguments[0] instanceof LuaTable)) {
                KonyApplication.rz().logToNative(1, ProtectionUtils.decodeStringKeyed("",
                        (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc8a5),
                        (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd8cf)),
                        LibraryLocator.decodeLiteral("",
                                (short)(LazyKeyHolder.getKey() ^ 0x7be)));
                short typeKey = (short) (LazyKeyHolder.getKey() ^ 0x78bd);
                short typeStep = (short) (LazyKeyHolder.getKey() ^ 0x91b);
                int[] typeCodes = new int[17];
                StringCursor typeReader = new StringCursor("");
                int typeIndex = 0;
                while (typeReader.hasNext()) {
                    int encoded = typeReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(encoded);
                    int code = codec.getIndexOf(encoded);
                    typeCodes[typeIndex] = codec.getValueAt(
                            (KeyTable.values[typeIndex % KeyTable.values.length] ^ typeKey + typeKey + typeIndex * typeStep) + code);
                    typeIndex++;
                }
                String errorType = new String(typeCodes, 0, typeIndex);
                short messageKey = (short) (LazyKeyHolder.getKey() ^ 0x4123);
                short messageShift = (short) (LazyKeyHolder.getKey() ^ 0x1495);
                int[] messageCodes = new int[34];
                StringCursor messageReader = new StringCursor("");
                int messageIndex = 0;
                while (messageReader.hasNext()) {
                    int encoded = messageReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(encoded);
                    messageCodes[messageIndex] = codec.getValueAt(codec.getIndexOf(encoded) - (messageKey + messageIndex) + messageShift);
                    messageIndex++;
                }
                String errorMessage = new String(messageCodes, 0, messageIndex);
                throw new LuaError(202, errorType, errorMessage);
            }else {
                NativeLogger logger = KonyApplication.rz();
                short startKey = (short) (LazyKeyHolder.getKey() ^ 0xffffcd67);
                int[] startCodes = new int[34];
                StringCursor startReader = new StringCursor("");
                int startIndex = 0;
                while (startReader.hasNext()) {
                    int encoded = startReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(encoded);
                    startCodes[startIndex] = codec.getValueAt(startKey + startIndex + codec.getIndexOf(encoded));
                    startIndex++;
                }
                String startMessage = new String(startCodes, 0, startIndex);
                String logTag = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x997));
                logger.logToNative(1, logTag, startMessage);

                // The table argument is converted to a String array and passed to
                // WidgetBridge.flush between the start and end log lines, both logged under the
                // same logTag.
                WidgetBridge.flush(KonyUtils.toStringArray(arguments[0]));

                NativeLogger endLogger = KonyApplication.rz();
                short endKey = (short) (LazyKeyHolder.getKey() ^ 0x4f57);
                short endShift = (short) (LazyKeyHolder.getKey() ^ 0x2ec5);
                int[] endCodes = new int[17];
                StringCursor endReader = new StringCursor("");
                int endIndex = 0;
                while (endReader.hasNext()) {
                    int encoded = endReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(encoded);
                    endCodes[endIndex] = codec.getValueAt(codec.getIndexOf(encoded) - (endKey + endIndex) - endShift);
                    endIndex++;
                }
                endLogger.logToNative(1, logTag, new String(endCodes, 0, endIndex));
            }
        }
        // Reached after a successful flush and also when the name does not match; the null return
        // follows only if these calls return.
        ExitHandler.exit(KonyUtils.getRuntimeFlag());
        KonyMain.hj();
        return null;
    }

    @Override
    public String getNameSpace() {
        // The namespace is rebuilt on every call, each element mapped from its mapper index plus
        // (index * step) XOR key; at most 15 code points fit.
        short key = (short) (LazyKeyHolder.getKey() ^ 0xffff8dae);
        short step = (short) (LazyKeyHolder.getKey() ^ 0xffff8b67);
        int[] codes = new int[15];
        StringCursor reader = new StringCursor("");
        int index = 0;
        while (reader.hasNext()) {
            int encoded = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(encoded);
            codes[index] = codec.getValueAt((index * step ^ key) + codec.getIndexOf(encoded));
            index++;
        }
        return new String(codes, 0, index);
    }
}
