/*
 * A JavaScript-facing library whose execute call logs the requested function name and then
 * branches on it. One name waits for the main thread. Another shows a dialog chosen by the first
 * argument. The exit handler runs with the runtime flag on every call, and KonyMain.hj() follows
 * unless the dialog branch ran. The namespace and the log texts are computed at run time from key
 * values rather than held as literals.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

public class ConfigLibrary extends JSLibrary {
    private static final String firstText;
    private static final String secondText;
    private static final String thirdText;

    static {
        int seed = LazyKeyHolder.getKey();
        // Because & binds tighter than ^, and the two masks are bitwise complements, the first
        // part reduces to seed ^ 0x8e396248, which is then XORed with a fresh key.
        short firstKey = (short) ((~seed | 0x71c69db7) & (0x8e396248 | seed) ^ LazyKeyHolder.getKey());
        int lazyKey = LazyKeyHolder.getKey();
        // The two masks sum to 0xFFFFFFFF, so this expression equals lazyKey ^ 0x18d8.
        firstText = NativeUtils.decodeString("", firstKey, (short) ((~lazyKey | 0xffffe727) & (lazyKey | 0x18d8)));
        int secondSeed = LazyKeyHolder.getKey();
        // Same identity as above: the masks are complements, so this is secondSeed ^ 0x339a.
        short secondKey = (short) ((~secondSeed | 0xffffcc65) & (secondSeed | 0x339a));
        // decodes the obfuscated text one code point at a time using the shared key table
        int[] codePoints = new int[6];
        // The buffer holds at most six code points, and only the first index entries become the
        // string.
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int current = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(current);
            int position = mapper.getIndexOf(current);
            // The table is cycled by index modulo its length. With a four-entry table, for
            // example, index 5 reuses keys[1].
            short tableKey = KeyTable.keys[index % KeyTable.keys.length];
            int offset = secondKey + index;
            // (~a | ~b) & (a | b) is a XOR b, so the lookup position is moved back by tableKey ^
            // (secondKey + index).
            codePoints[index] = mapper.getValueAt(position - ((~tableKey | ~offset) & (tableKey | offset)));
            index++;
        }
        secondText = new String(codePoints, 0, index);
        int randomValue = RandomSource.nextInt();
        // The masks are again complements, so the key is randomValue ^ 0x7889.
        thirdText = LibraryLocator.decodeLiteral("", (short) ((~randomValue | 0xffff8776) & (randomValue | 0x7889)));
    }

    /**
     * Logs the call, runs at most one named branch, always runs the exit handler, and returns
     * null.
     */
    @Override
    public Object[] execute(String str, Object[] objArr) {
        KonyLogger2 logger = KonyApplication.rz();
        String message = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2b83)) + str;
        String tag = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1c13),
                (short) (LazyKeyHolder.getKey() ^ 0x7d1c));
        // Only the dialog branch clears this flag, so every other name, including one that matches
        // neither branch, ends with KonyMain.hj().
        int shouldFinish = 1;
        logger.logToNative(1, tag, message);
        // Objects.equals compares by content, so interning does not change which branch matches.
        String name = str.intern();
        boolean equals = Objects.equals(name,
                NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2af3), (short) (LazyKeyHolder.getKey() ^ 0x13a2)));
        String logPrefix = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4e60));
        if (equals) {
            KonyBridge.awaitMainThread();
            KonyApplication.rz().logToNative(1, tag, logPrefix + str);
        } else if (Objects.equals(name,
                NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff80d1), (short) (LazyKeyHolder.getKey() ^ 0xffffec38)))) {
            // The first argument must be a Double and is truncated toward zero, so 2.7 becomes 2.
            // An empty array or a different type throws here.
            KonyBridge.showDialog(((Double) objArr[0]).intValue());
            KonyApplication.rz().logToNative(1, tag, logPrefix + str);
            shouldFinish = 0;
        }
        // This runs on every path, before the optional finish call.
        ExitHandler.handle(KonyUtils.getRuntimeFlag());
        if (shouldFinish != 0) {
            KonyMain.hj();
        }
        return null;
    }

    /**
     * Builds the namespace text at each call from two key values.
     */
    @Override
    public String getNameSpace() {
        short key = (short) (LazyKeyHolder.getKey() ^ 0x2f35);
        short extra = (short) (LazyKeyHolder.getKey() ^ 0x8ac);
        // decodes the obfuscated namespace one code point at a time
        int[] codePoints = new int[15];
        // The buffer holds up to fifteen code points.
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int current = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(current);
            // The shift is (key + index) minus extra, so it grows by one at each position.
            codePoints[index] = mapper.getValueAt(mapper.getIndexOf(current) - (key + index) + extra);
            index++;
        }
        return new String(codePoints, 0, index);
    }
}
