/*
 * Exposes a JavaScript library whose execute call logs each invoked name and, for one matching
 * name, builds a JS object from the call's arguments. All of its text is built at run time: the
 * log tag, prefix, messages, matched name and namespace. Each code read from a StringCursor is
 * looked up in a FlagsMapper and replaced by the value at an index shifted by a key and the
 * character's position. The static block builds the two static strings once at class load, while
 * execute rebuilds its strings on every call.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vmintf.KonyJSVM;

import java.util.Objects;

public class LoggingJsLibrary extends JSLibrary {
    /**
     * Both static strings are assigned once, in the static block below.
     */
    private static final String logTag;
    private static final String logPrefix;

    static {
        int seed = SeedGenerator.getSeedInt() ^ 0x4d264297;
        int mixed = RandomSource.nextInt();
        // (~s | ~m) & (m | s) equals s ^ m, so key is the low 16 bits of seed XOR mixed; for s = 6
        // and m = 3 it gives 5.
        short key = (short) ((~seed | ~mixed) & (mixed | seed));
        int[] tagChars = new int[18];
        StringCursor tagCursor = new StringCursor("");

        int length;
        FlagsMapper mapper;
        for (length = 0; tagCursor.hasMore(); ) {
            int code = tagCursor.nextCode();
            mapper = FlagsMapper.forFlags(code);
            // (key & key) + (key | key) + key is 3 * key, so each index moves back by 3 * key plus
            // the position; for key 2 at position 1 that is 7 places.
            tagChars[length] = mapper.getValueAt(mapper.getIndexOf(code) - ((key & key) + (key | key) + key + length));
            // (length | 1) + (length & 1) equals length + 1 for even and odd values alike: 4 gives
            // 5 + 0, 5 gives 5 + 1.
            length = (length | 1) + (length & 1);
        }

        // Only the first length slots are used, so a shorter result leaves the rest of the 18-slot
        // array out of the string.
        logTag = new String(tagChars, 0, length);
        seed = LazyKeyHolder.getKey();
        // The two constants are bitwise complements, so this equals seed XOR 0x8e3928c3.
        mixed = (~seed | 0x71c6d73c) & (0x8e3928c3 | seed);
        seed = RandomSource.nextInt();
        // (m & ~s) | (~m & s) is m ^ s, giving the key for the prefix loop.
        key = (short) (mixed & ~seed | ~mixed & seed);
        int offsetSeed = RandomSource.nextInt();
        // -3936 is the complement of 3935, so offset is the low 16 bits of offsetSeed XOR 3935.
        short offset = (short) ((~offsetSeed | -3936) & (offsetSeed | 3935));
        int[] prefixChars = new int[12];
        StringCursor prefixCursor = new StringCursor("");

        for (length = 0; prefixCursor.hasMore(); ++length) {
            int prefixCode = prefixCursor.nextCode();
            mapper = FlagsMapper.forFlags(prefixCode);
            int index = mapper.getIndexOf(prefixCode);
            int shift = key + length;
            // (shift & index) + (index | shift) equals shift + index, so the lookup uses index +
            // key + length - offset; index 10, key 3, position 2 and offset 1 give 14.
            prefixChars[length] = mapper.getValueAt((shift & index) + (index | shift) - offset);
        }

        logPrefix = new String(prefixChars, 0, length);
    }

    public LoggingJsLibrary() {
    }

    @Override
    public Object[] execute(String name, Object[] args) {
        // A null name fails here with NullPointerException before anything is logged; the interned
        // copy is only used for the comparison below.
        String internedName = name.intern();
        KonyLogger2 logger = KonyApplication.rz();
        StringBuilder builder = new StringBuilder();
        short key = (short) (LazyKeyHolder.getKey() ^ 14783);
        int[] chars = new int[20];
        StringCursor cursor = new StringCursor("");

        int length;
        FlagsMapper mapper;
        for (length = 0; cursor.hasMore(); ++length) {
            int code = cursor.nextCode();
            mapper = FlagsMapper.forFlags(code);
            // ^ binds looser than +, so each KeyTable value is XORed with key + length; a table
            // value 5 with key + length 3 shifts the index back by 6.
            chars[length] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[length % KeyTable.values.length] ^ key + length));
        }

        // The logged message is the built text followed by the raw name passed in.
        String message = builder.append(new String(chars, 0, length)).append(name).toString();
        String tag = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 5765));
        logger.logToNative(1, tag, message);
        KonyJSObject object = null;
        // Only when the name equals this built string is a JS object created; for any other name
        // object stays null and execute returns null.
        if (Objects.equals(internedName, AppBootstrap.decodeWithKey("", (short) (SeedSourceE.nextSecureInt() ^ 32285)))) {
            short nameKey = (short) (LazyKeyHolder.getKey() ^ 18572);
            short nameOffset = (short) (LazyKeyHolder.getKey() ^ 16385);
            int[] nameChars = new int[18];
            StringCursor nameCursor = new StringCursor("");

            int nameLength;
            for (nameLength = 0; nameCursor.hasMore(); ++nameLength) {
                int nameCode = nameCursor.nextCode();
                mapper = FlagsMapper.forFlags(nameCode);
                // Each index moves back by nameKey plus the position, then by nameOffset as well.
                nameChars[nameLength] = mapper.getValueAt(mapper.getIndexOf(nameCode) - (nameKey + nameLength) - nameOffset);
            }

            // The call's own args are handed unchanged to the new JS object.
            object = KonyJSVM.createJSObject(new String(nameChars, 0, nameLength), args);
            logger = KonyApplication.rz();
            builder = new StringBuilder();
            short messageBase = (short) (SeedSourceE.nextSecureInt() ^ 2020);
            short messageStep = (short) (SeedSourceE.nextSecureInt() ^ 20337);
            int[] messageChars = new int[19];
            StringCursor messageCursor = new StringCursor("");

            int messageLength;
            for (messageLength = 0; messageCursor.hasMore(); ++messageLength) {
                int messageCode = messageCursor.nextCode();
                FlagsMapper messageMapper = FlagsMapper.forFlags(messageCode);
                // As above, the XOR applies to the whole sum messageLength * messageStep +
                // messageBase, so the shift grows with each position.
                messageChars[messageLength] = messageMapper.getValueAt(messageMapper.getIndexOf(messageCode) - (KeyTable.values[messageLength % KeyTable.values.length] ^ messageLength * messageStep + messageBase));
            }

            // The second log entry reuses the tag built for the first.
            logger.logToNative(1, tag, builder.append(new String(messageChars, 0, messageLength)).append(name).toString());
        }

        // Returns a one-element array holding the created object, or null when none was created.
        return object != null ? new Object[]{object} : null;
    }

    @Override
    public String getNameSpace() {
        // The namespace string is rebuilt on every call rather than stored.
        return LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 171));
    }
}
