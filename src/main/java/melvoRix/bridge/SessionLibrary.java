/*
 * JS library whose execute, for one decoded function name, checks that the first argument is a
 * LuaTable, logs, converts it to a String array and hands it to WidgetBridge.flush, then logs
 * again. A first argument that is not a table raises LuaError 202. Every call that does not throw,
 * whether or not the name matched, then runs ExitHandler with the runtime flag and KonyMain.hj and
 * returns null. The namespace and the two static strings are decoded from key-derived values.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class SessionLibrary extends JSLibrary {
    private static final String exitMethod;
    private static final String logTag;

    static {
        // Both static strings are decoded once at class load, from masks that mix LazyKeyHolder,
        // RandomIntSource, RandomSeed and RuntimeKeyCache values.
        int seed = LazyKeyHolder.getKey();
        int mask = (~seed | 0x8e3926ff) & (0x71c6d900 | seed);
        int random = RandomIntSource.nextRandomInt();
        int random1 = RandomIntSource.nextRandomInt();
        logTag = ProtectionUtils.decodeStringKeyed("", (short) (~random & ~0x4d8e | 0x4d8e & random),
                (short) ((~mask | ~random1) & (random1 | mask)));
        int nextSeedInt = RandomSeed.nextSeedInt();
        int mask1 = ~nextSeedInt & 0xe2ad8448 | 0x1d527bb7 & nextSeedInt;
        int cachedKey = RuntimeKeyCache.getCachedKeyInt();
        exitMethod = LibraryLocator.decodeLiteral("", (short) (mask1 & ~cachedKey | ~mask1 & cachedKey));
    }

    @Override
    public Object[] execute(String functionName, Object[] data) {
        // The requested name is interned and compared with a name decoded on each call; a mismatch
        // skips straight to the exit steps.
        if (Objects.equals(functionName.intern(), AppBootstrap.decodeWithKeys("", (short) (RandomSource.nextInt() ^ 8481), (short) (RandomSource.nextInt() ^ 8386)))) {
            // Rejects LuaNil and any first argument that is not a LuaTable; an empty data array
            // fails on data[0] instead.
            if (data[0] == LuaNil.nil || !(data[0] instanceof LuaTable)) {
                AppLogger logger = KonyApplication.rz();
                short key = (short) (RandomSeed.nextSeedInt() ^ 13734);
                int[] codes = new int[16];
                StringCursor chars = new StringCursor("");
                int i = 0;
                while (chars.hasNext()) {
                    int c = chars.nextChar();
                    FlagsMapper codec = FlagsMapper.forFlags(c);
                    // Tag characters move by key XOR their position.
                    codes[i] = codec.getValueAt((key ^ i) + codec.getIndexOf(c));
                    i++;
                }
                logger.logToNative(1, new String(codes, 0, i), ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x5c5e)));
                short shift = (short) (SeedGenerator.getSeedInt() ^ 0x6960);
                int[] codes1 = new int[17];
                StringCursor chars1 = new StringCursor("");
                int j = 0;
                while (chars1.hasNext()) {
                    int c = chars1.nextChar();
                    FlagsMapper codec = FlagsMapper.forFlags(c);
                    // Error-name characters move back by shift plus their position.
                    codes1[j] = codec.getValueAt(codec.getIndexOf(c) - (shift + j));
                    j++;
                }
                String errorName = new String(codes1, 0, j);
                String errorMessage = ReflectionHelper.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff86a8));
                // Error code 202 carries a decoded name and message to the script side, and
                // throwing it skips the exit steps below.
                throw new LuaError(202, errorName, errorMessage);
            }
            AppLogger logger = KonyApplication.rz();
            String message = ProtectionUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x74eb), (short) (SeedGenerator.getSeedInt() ^ 0x6326));
            short base = (short) (RandomSource.nextInt() ^ 0x7c72);
            short step = (short) (RandomSource.nextInt() ^ 0x41b0);
            int[] codes = new int[18];
            StringCursor chars = new StringCursor("");
            int i = 0;
            while (chars.hasNext()) {
                int c = chars.nextChar();
                FlagsMapper codec = FlagsMapper.forFlags(c);
                // Here the shift changes with position: index i moves by (i * step) XOR base.
                codes[i] = codec.getValueAt((i * step ^ base) + codec.getIndexOf(c));
                i++;
            }
            // The same tag is used for both log calls around the flush.
            String tag = new String(codes, 0, i);
            logger.logToNative(1, tag, message);
            WidgetBridge.flush(KonyUtils.toStringArray(data[0]));
            KonyApplication.rz().logToNative(1, tag, SecurityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 3557), (short) (SeedGenerator.getSeedInt() ^ 7828)));
        }
        // Runs for any function name, after the flush when the name matched.
        ExitHandler.handle(KonyUtils.getRuntimeFlag());
        KonyMain.hj();
        return null;
    }

    @Override
    public String getNameSpace() {
        // The namespace is decoded again on each call from two keys derived from RandomIntSource.
        return ReflectionUtil.decodeStringWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffa8cb), (short) (RandomIntSource.nextRandomInt() ^ 0xffffac05));
    }
}
