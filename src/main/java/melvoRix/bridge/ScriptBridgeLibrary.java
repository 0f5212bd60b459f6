/*
 * Exposes a JS library to the script runtime. execute compares the requested function name with a
 * decoded name and, on a match, logs a decoded message and returns the callback arguments of the
 * NativeContainerWidget passed as the first argument. getNameSpace decodes the library's namespace
 * from a key on each call, and two more strings are decoded once at class load.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

public class ScriptBridgeLibrary extends JSLibrary {
    private static final String encodedName;
    private static final String encodedValue;
    private Object[] results = null;

    static {
        // Both static strings are decoded once at class load, from values that mix LazyKeyHolder
        // keys with fixed masks.
        int key = LazyKeyHolder.getKey();
        encodedName = ProtectionUtils.decodeString("", (short) ((~key | 0xffffc0b9) & (key | 0x3f46)),
                (short) (LazyKeyHolder.getKey() ^ 28030));
        int secureKey = LazyKeyHolder.getKey();
        int mask = ~secureKey & 0x3813367e | 0xc7ecc981 & secureKey;
        int key1 = LazyKeyHolder.getKey();
        int key2 = LazyKeyHolder.getKey();
        encodedValue = NativeUtils.decodeString("", (short) (mask & ~key1 | ~mask & key1),
                (short) (~key2 & 0x399c | ~0x399c & key2));
    }

    @Override
    public Object[] execute(String functionName, Object[] data) {
        Object[] result = null;
        // The name is interned before the comparison; any other function name leaves result null,
        // so the call returns null.
        if (Objects.equals(functionName.intern(), SecurityChecks.decodeString("", (short) (RandomSource.nextInt() ^ 15300), (short) (RandomSource.nextInt() ^ 1189)))) {
            AppLogger logger = KonyApplication.rz();
            short key = (short) (LazyKeyHolder.getKey() ^ 488);
            int[] codes = new int[20];
            StringCursor chars = new StringCursor("");
            int i = 0;
            while (chars.hasNext()) {
                int c = chars.nextChar();
                FlagsMapper codec = FlagsMapper.forFlags(c);
                // Each character's codec index moves by key XOR its position.
                codes[i] = codec.getValueAt((key ^ i) + codec.getIndexOf(c));
                i++;
            }
            logger.logToNative(0, new String(codes, 0, i), ReflectionUtil.decodeStringWithShift("", (short) (RandomSeed.nextSeedInt() ^ 19526)));
            // The first argument must be a NativeContainerWidget: any other type fails the cast,
            // and an empty array fails the index.
            NativeContainerWidget container = (NativeContainerWidget) data[0];
            result = container.getCallbackArgs();
        }
        return result;
    }

    @Override
    public String getNameSpace() {
        short key = (short) (RandomSource.nextInt() ^ 21056);
        int[] codes = new int[23];
        StringCursor chars = new StringCursor("");
        int i = 0;
        while (chars.hasNext()) {
            int c = chars.nextChar();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            // Each character's index moves back by key plus its position, so character i shifts by
            // key + i.
            codes[i] = codec.getValueAt(codec.getIndexOf(c) - (key + i));
            i++;
        }
        return new String(codes, 0, i);
    }
}
