/*
 * Exposes a script-callable library whose execute method, when the requested name equals a string
 * built at runtime, logs entry, checks for exactly two arguments (a LuaTable and a Double), passes
 * them to WidgetBridge.setSelectedIndex, and logs completion. Bad arguments are logged and raised
 * as a LuaError with code 202. Unless that error is thrown, execute then calls
 * ExitHandler.handleExit and KonyMain.hj for any name and returns null. Every log tag, message and
 * name is produced at runtime by walking a StringCursor and mapping each code point through
 * FlagsMapper, shifted by amounts derived from keys.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class AppExitLibrary extends JSLibrary {
    /**
     * Filled once by the static initializer below, at class load.
     */
    private static final String namespace;
    /**
     * Set once at class load from LibraryLocator.decodeLiteral with a key that mixes a random
     * value, a constant and the cached runtime key.
     */
    private static final String exitAction;

    static {
        exitAction = LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0x1e130aa4 ^ RuntimeKeyCache.getCachedKeyInt()));
        int hi = RandomSource.nextInt();
        // Bitwise select: each bit comes from the first constant where hi has a 0 and from the
        // second constant where hi has a 1.
        int mask = ~hi & 0x1b17fb8 | 0xfe4e8047 & hi;
        int lo = LazyKeyHolder.getKey();
        // Equivalent to mask ^ lo, written as (mask & ~lo) | (~mask & lo); for example, mask
        // 0b1100 and lo 0b1010 give 0b0110.
        short key = (short)(mask & ~lo | ~mask & lo);
        // Holds at most five code points, so the cursor must yield no more than five or the store
        // below throws ArrayIndexOutOfBoundsException.
        int[] chars = new int[5];
        StringCursor cursor = new StringCursor("");
        int length = 0;

        while(cursor.hasNext()) {
            int codePoint = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            // (key & key) + (key | key) + key is 3 * key; for example, key 2 gives 6.
            int sum = (key & key) + (key | key) + key;
            int carry = length;

            // Bitwise addition of the position and the mapped index.
            while(carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }

            // The second carry loop adds the mapped index in the same way, so the final sum is 3 *
            // key + length + index; for example, key 2, length 1 and index 4 give 11.
            while(index != 0) {
                int partial = sum ^ index;
                index = (index & sum) << 1;
                sum = partial;
            }

            chars[length] = mapper.getValueAt(sum);
            // Equals length + 1 for any non-negative length: with an even 4 it gives 5 + 0, and
            // with an odd 3 it gives 3 + 1.
            length = (length | 1) + (length & 1);
        }

        namespace = new String(chars, 0, length);
    }

    @Override
    public Object[] execute(String menifest, Object[] data) {
        // menifest must be non-null because intern is called on it before the comparison. When the
        // name does not match, the method goes straight to the exit calls below.
        if (Objects.equals(menifest.intern(), NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x3427), (short)(LazyKeyHolder.getKey() ^ 0x2529)))) {
            KonyLogger2 l = KonyApplication.rz();
            short offset = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbbaa);
            short step = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa09b);
            int[] chars = new int[19];
            StringCursor cursor = new StringCursor("");
            int length = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Because ^ binds more loosely than * and +, the shift is KeyTable.values[length %
                // size] ^ (length * step + offset). The modulo lets the key table repeat for
                // strings longer than the table.
                chars[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[length % KeyTable.values.length] ^ length * step + offset));
                length++;
            }

            String body = new String(chars, 0, length);
            String tag = LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffff9130));
            // Entry log at level 1. The tag built above is also used for the completion log.
            l.logToNative(1, tag, body);
            // Each argument's LuaNil check is made before its type check, so both nil and
            // wrong-typed values take the error path, as does any count other than two.
            if (data.length != 2 || data[0] == LuaNil.nil || !(data[0] instanceof LuaTable) || data[1] == LuaNil.nil || !(data[1] instanceof Double)) {
                KonyLogger2 errorLogger = KonyApplication.rz();
                String msgArg1 = NativeUtils.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe7e6), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd157));
                short errorKey = (short)(SeedGenerator.getSeedInt() ^ 0x4e73);
                short errorStep = (short)(SeedGenerator.getSeedInt() ^ 0x5f73);
                int[] errorChars = new int[53];
                StringCursor errorCursor = new StringCursor("");
                int errorLength = 0;

                while(errorCursor.hasNext()) {
                    int codePoint = errorCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // Precedence gives ((errorLength * errorStep) ^ errorKey) + index for each
                    // character.
                    errorChars[errorLength] = mapper.getValueAt((errorLength * errorStep ^ errorKey) + mapper.getIndexOf(codePoint));
                    errorLength++;
                }

                errorLogger.logToNative(1, msgArg1, new String(errorChars, 0, errorLength));
                String errorName = NativeUtils.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff6d4), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb153));
                short messageKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffd190);
                int[] messageChars = new int[34];
                StringCursor messageCursor = new StringCursor("");
                int messageLength = 0;

                while(messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // Each character's index is shifted by messageKey ^ messageLength, so the
                    // shift changes with position.
                    messageChars[messageLength] = mapper.getValueAt((messageKey ^ messageLength) + mapper.getIndexOf(codePoint));
                    messageLength++;
                }

                String message = new String(messageChars, 0, messageLength);
                // Throwing here skips both setSelectedIndex and the exit calls at the end of
                // execute.
                throw new LuaError(202, errorName, message);
            }

            // The Double is truncated toward zero by intValue; for example, 2.9 becomes 2.
            WidgetBridge.setSelectedIndex(KonyUtils.toStringArray(data[0]), ((Double)data[1]).intValue());
            KonyLogger2 doneLogger = KonyApplication.rz();
            short doneKey = (short)(LazyKeyHolder.getKey() ^ 0x7fc1);
            short doneStep = (short)(LazyKeyHolder.getKey() ^ 0x4058);
            int[] doneChars = new int[18];
            StringCursor doneCursor = new StringCursor("");
            int doneLength = 0;

            while(doneCursor.hasNext()) {
                int codePoint = doneCursor.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                int index = mapper.getIndexOf(codePoint);
                // Precedence gives (table entry ^ (2 * doneKey + doneLength * doneStep)) + index.
                doneChars[doneLength] = mapper.getValueAt((KeyTable.values[doneLength % KeyTable.values.length] ^ doneKey + doneKey + doneLength * doneStep) + index);
                doneLength++;
            }

            doneLogger.logToNative(1, tag, new String(doneChars, 0, doneLength));
        }

        // Reached after a successful match and also whenever the name does not match.
        ExitHandler.handleExit(KonyUtils.getRuntimeFlag());
        KonyMain.hj();
        // Returns null, so the script receives no return values.
        return null;
    }

    @Override
    public String getNameSpace() {
        // Builds the string again on every call, from a fresh key.
        short key = (short)(RandomSeed.nextSeedInt() ^ 0x65b9);
        int[] chars = new int[15];
        StringCursor cursor = new StringCursor("");
        int length = 0;

        while(cursor.hasNext()) {
            int codePoint = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Each index is shifted down by 2 * key + length.
            chars[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + key + length));
            length++;
        }

        return new String(chars, 0, length);
    }
}
