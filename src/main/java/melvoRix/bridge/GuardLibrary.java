/*
 * Exposes two script-callable functions through JSLibrary's execute and getNameSpace and routes
 * them to WebSocketBridge. Every string it uses (function names, log tag, messages, namespace) is
 * rebuilt at run time from a StringCursor by shifting each code point's FlagsMapper index by a key
 * derived from LazyKeyHolder.getKey(). execute decodes the shared strings first, then compares the
 * interned function name against two decoded names. A match requires WebSocketBridge.active and a
 * LuaTable first argument, otherwise it logs and throws LuaError 203. One branch passes the table
 * to sendMessage and returns null; the other returns initTable's array; any other name returns
 * null.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class GuardLibrary extends JSLibrary {

    /**
     * Built once when the class loads, in the static block below.
     */
    private static final String mecData;
    private static final String mecData1;
    private static final String mecData2;

    static {
        int baseSeed = LazyKeyHolder.getKey();
        // The form ~b & ~K | K & b is the bitwise complement of b ^ 0x7947, and the short cast
        // keeps only its low 16 bits.
        mecData = LibraryLocator.decodeLiteral("", (short) (~baseSeed & ~0x7947 | 0x7947 & baseSeed));
        int checkSeed = LazyKeyHolder.getKey();
        // Because 0x31882fc9 is the complement of 0xce77d036, this expression equals ~(checkSeed ^
        // 0xce77d036).
        int mask = (~checkSeed | 0xce77d036) & (0x31882fc9 | checkSeed);
        int keySeed = LazyKeyHolder.getKey();
        // The form (~m | ~s) & (s | m) is m ^ s, so key is the low 16 bits of mask XOR keySeed.
        short key = (short) ((~mask | ~keySeed) & (keySeed | mask));
        // Capacity 24 caps the decoded length; a 25th character would throw
        // ArrayIndexOutOfBoundsException.
        int[] chars = new int[24];
        StringCursor reader = new StringCursor("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            // The codec is chosen per code point, and the shifted index is mapped back through
            // that same codec.
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int offset = codec.getIndexOf(codePoint);
            short tableKey = KeyTable.keys[length % KeyTable.keys.length];
            int doubledKey = key + key;
            // The sum (d & l) + (d | l) equals d + l, so shiftedKey is 2*key plus the position.
            int shiftedKey = (doubledKey & length) + (doubledKey | length);
            // Another XOR identity: sum starts as tableKey ^ shiftedKey, and the table entry
            // cycles with position modulo the table length.
            int sum = (~tableKey | ~shiftedKey) & (tableKey | shiftedKey);
            // adds the offset bit by bit, carrying until nothing is left
            while (offset != 0) {
                // For sum 5 and offset 3: 5^3=6 with carry 2, 6^2=4 with carry 4, 4^4=0 with carry
                // 8, 0^8=8 with carry 0, giving 8 = 5+3.
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            chars[length] = codec.getValueAt(sum);
            length++;
        }
        mecData1 = new String(chars, 0, length);
        int firstMaskSeed = LazyKeyHolder.getKey();
        // The constants 0xffff81c4 and 0x7e3b are complements, so this reduces to firstMaskSeed ^
        // 0x7e3b in the low 16 bits.
        short firstKey = (short) ((~firstMaskSeed | 0xffff81c4) & (firstMaskSeed | 0x7e3b));
        int secondMaskSeed = LazyKeyHolder.getKey();
        // By the same identity, secondKey is secondMaskSeed ^ 0x6689 in the low 16 bits.
        short secondKey = (short) ((~secondMaskSeed | 0xffff9976) & (secondMaskSeed | 0x6689));
        int[] suffixChars = new int[11];
        StringCursor suffixReader = new StringCursor("");
        int suffixLength = 0;
        while (suffixReader.hasNext()) {
            int codePoint = suffixReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Multiplication binds tighter than ^, so the amount subtracted from the codec index
            // is (position * secondKey) ^ firstKey.
            suffixChars[suffixLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (suffixLength * secondKey ^ firstKey));
            suffixLength++;
        }
        mecData2 = new String(suffixChars, 0, suffixLength);
    }

    @Override
    public Object[] execute(final String functionName, final Object[] params) {
        // The interned name is reused in both comparisons and in every log line below.
        String methodName = functionName.intern();
        // The first function name is decoded again on every call rather than cached.
        boolean isSendCall = Objects.equals(methodName, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x69d1)));
        short successKey = (short) (LazyKeyHolder.getKey() ^ 0x30bb);
        int[] successChars = new int[9];
        StringCursor successReader = new StringCursor("");
        // queryLength is declared here but only advanced by the later loop that builds the second
        // function name.
        int queryLength = 0;
        int successLength = 0;
        while (successReader.hasNext()) {
            int codePoint = successReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // The shift subtracted is 3*successKey plus the position.
            successChars[successLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (successKey + successKey + successKey + successLength));
            successLength++;
        }
        String successPrefix = new String(successChars, 0, successLength);
        short callBase = (short) (LazyKeyHolder.getKey() ^ 0x1e4c);
        short callShift = (short) (LazyKeyHolder.getKey() ^ 0x6fa8);
        int[] callChars = new int[10];
        StringCursor callReader = new StringCursor("");
        int callLength = 0;
        while (callReader.hasNext()) {
            int codePoint = callReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // callBase and the position are added and callShift is subtracted, so the net shift
            // grows by one per character.
            callChars[callLength] = codec.getValueAt(callBase + callLength + codec.getIndexOf(codePoint) - callShift);
            callLength++;
        }
        String callPrefix = new String(callChars, 0, callLength);
        // These three strings are decoded whichever branch runs.
        String invalidArgsMessage = LibraryLocator.decodeLiteral("",
                (short) (LazyKeyHolder.getKey() ^ 0x656a));
        String errorType = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffeb8a));
        String notReadyMessage = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x56c1));
        short tagBase = (short) (LazyKeyHolder.getKey() ^ 0x10e7);
        short tagShift = (short) (LazyKeyHolder.getKey() ^ 0x8de);
        int[] tagChars = new int[24];
        StringCursor tagReader = new StringCursor("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
            int codePoint = tagReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // The amount subtracted is tagBase + tagShift + position.
            tagChars[tagLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (tagBase + tagLength) - tagShift);
            tagLength++;
        }
        String tag = new String(tagChars, 0, tagLength);
        // The readiness check comes before the argument checks, so an inactive bridge reports
        // notReadyMessage even when the arguments are also bad.
        if (isSendCall) {
            KonyApplication.rz().logToNative(1, tag, callPrefix + methodName);
            if (!WebSocketBridge.active) {
                KonyApplication.rz().logToNative(2, tag, notReadyMessage);
                throw new LuaError(203, errorType, notReadyMessage);
            }
            // Only the first parameter is used and extra ones are ignored; a null or empty params
            // array falls through to the invalid-arguments error.
            if (params != null && params.length > 0) {
                final Object obj = params[0];
                if (obj instanceof LuaTable) {
                    WebSocketBridge.sendMessage((LuaTable) obj);
                    KonyApplication.rz().logToNative(1, tag, successPrefix + methodName);
                    // A successful call hands null back to the script side.
                    return null;
                }
            }
            KonyApplication.rz().logToNative(2, tag, invalidArgsMessage);
            throw new LuaError(203, errorType, invalidArgsMessage);
        }
        short queryBase = (short) (LazyKeyHolder.getKey() ^ 0x2398);
        short queryFactor = (short) (LazyKeyHolder.getKey() ^ 0xdf9);
        int[] queryChars = new int[14];
        StringCursor queryReader = new StringCursor("");
        while (queryReader.hasNext()) {
            int codePoint = queryReader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // + binds tighter than ^, so the table entry is XORed with (position * queryFactor +
            // queryBase) before being subtracted.
            queryChars[queryLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[queryLength % KeyTable.keys.length] ^ queryLength * queryFactor + queryBase));
            queryLength++;
        }
        // A name that matches neither decoded name skips this block and returns null without
        // logging.
        if (Objects.equals(methodName, new String(queryChars, 0, queryLength))) {
            KonyApplication.rz().logToNative(1, tag, callPrefix + methodName);
            if (!WebSocketBridge.active) {
                KonyApplication.rz().logToNative(2, tag, notReadyMessage);
                throw new LuaError(203, errorType, notReadyMessage);
            }
            if (params != null && params.length > 0) {
                final Object obj = params[0];
                if (obj instanceof LuaTable) {
                    Object[] defaultSdkParams = WebSocketBridge.initTable((LuaTable) obj);
                    KonyApplication.rz().logToNative(1, tag, successPrefix + methodName);
                    // The array from initTable is returned to the caller directly.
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
        short key = (short) (LazyKeyHolder.getKey() ^ 0x2597);
        int[] chars = new int[15];
        StringCursor reader = new StringCursor("");
        int i = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // The namespace is rebuilt on each call, with each index shifted down by key ^
            // position.
            chars[i] = codec.getValueAt(codec.getIndexOf(codePoint) - (key ^ i));
            i++;
        }
        return new String(chars, 0, i);
    }
}
