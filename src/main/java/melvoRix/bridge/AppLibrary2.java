/*
 * Implements a JSLibrary whose execute call checks the requested method name against a name built
 * fresh on each call from inline strings and seed-derived keys. On a match it requires two
 * arguments, a LuaTable and a non-nil value. It passes them to WidgetBridge.setProperty and logs
 * before and after the call. Bad arguments are logged and raised as a LuaError with code 202.
 * Unless that error is raised, every call then hands KonyUtils.getRuntimeFlag to
 * ExitHandler.handle, calls KonyMain.hj and returns null, whatever the method name.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class AppLibrary2 extends JSLibrary {

    private static final String EXECUTE_TAG;


    private static final String NAMESPACE_KEY;

    static {
        // Runs once at class load, so both constants keep the values the seed sources gave at that
        // moment.
        int baseSeed = RandomSeed.nextSeedInt();
        // The two constants are bitwise complements, so this works out to baseSeed XOR 0xe2ad93d5.
        int tagMask = (~baseSeed | 0x1d526c2a) & (0xe2ad93d5 | baseSeed);
        short tagKey = (short) (LazyKeyHolder.getKey() ^ 0xffffe5bd);
        int mixSeed = LazyKeyHolder.getKey();
        // (~a | ~b) & (b | a) equals a XOR b, so the second key is tagMask XOR mixSeed, cut to 16
        // bits.
        EXECUTE_TAG = ProtectionUtils.decodeStringKeyed("", tagKey, (short) ((~tagMask | ~mixSeed) & (mixSeed | tagMask)));
        int namespaceMask = LazyKeyHolder.getKey() ^ 0xe1b7a416;
        int namespaceSeed = RuntimeKeyCache.getCachedKeyInt();
        NAMESPACE_KEY = LibraryLocator.decodeLiteral("", (short) ((~namespaceMask | ~namespaceSeed) & (namespaceSeed | namespaceMask)));
    }

    @Override
    public Object[] execute(String methodName, Object[] args) {
        // Built again on every call from two keys read from RandomSeed at call time, not cached.
        String methodNameSet = AppBootstrap.decodeWithKeys(
                "",
                (short) (RandomSeed.nextSeedInt() ^ 0x38e),
                (short) (RandomSeed.nextSeedInt() ^ 0x6957)
        );

        // Objects.equals compares contents, so the match does not depend on interning, but
        // methodName must be non-null because intern() is called on it.
        if (Objects.equals(methodName.intern(), methodNameSet)) {
            AppLogger logger = KonyApplication.rz();
            String message = ProtectionUtils.decodeString(
                    "",
                    (short) (SeedGenerator.getSeedInt() ^ 0x286e),
                    (short) (SeedGenerator.getSeedInt() ^ 0x6727)
            );
            short base = (short) (SeedGenerator.getSeedInt() ^ 0x6059);
            short step = (short) (SeedGenerator.getSeedInt() ^ 0x12f);
            // The loop writes one entry per code point, so the source may yield at most 23, and
            // the String below takes only the i entries actually filled.
            int[] tagChars = new int[23];
            StringCursor tagReader = new StringCursor("");
            int i = 0;
            while (tagReader.hasNext()) {
                int codePoint = tagReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Each output character is the mapper value at the code point's own index shifted
                // by (i * step) XOR base, so equal input characters at different positions can map
                // to different outputs.
                tagChars[i] = mapper.getValueAt((i * step ^ base) + mapper.getIndexOf(codePoint));
                i++;
            }
            String tag = new String(tagChars, 0, i);
            logger.log(1, tag, message);

            // Requires exactly two arguments, with args[0] a non-nil LuaTable and args[1] non-nil.
            // Anything else is logged and raised as an error.
            if (args.length != 2
                    || args[0] == LuaNil.nil
                    || !(args[0] instanceof LuaTable)
                    || args[1] == LuaNil.nil) {
                AppLogger errorLogger = KonyApplication.rz();
                short errorTagKey = (short) (RandomSeed.nextSeedInt() ^ 0x1c5a);
                int[] errorTagChars = new int[16];
                StringCursor errorTagReader = new StringCursor("");
                int j = 0;
                while (errorTagReader.hasNext()) {
                    int codePoint = errorTagReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // Same index-shifting scheme as the tag loop, with the offset errorTagKey XOR
                    // j.
                    errorTagChars[j] = mapper.getValueAt((errorTagKey ^ j) + mapper.getIndexOf(codePoint));
                    j++;
                }
                String errorTag = new String(errorTagChars, 0, j);
                short errorMessageKey = (short) (LazyKeyHolder.getKey() ^ 0x1bd6);
                int[] errorMessageChars = new int[60];
                StringCursor errorMessageReader = new StringCursor("");
                int k = 0;
                while (errorMessageReader.hasNext()) {
                    int codePoint = errorMessageReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    // Here the offset is subtracted: index minus (2 * errorMessageKey + k).
                    errorMessageChars[k] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (errorMessageKey + errorMessageKey + k));
                    k++;
                }
                errorLogger.log(1, errorTag, new String(errorMessageChars, 0, k));
                String errorCode = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0x5f9b));
                short errorTextKey = (short) (SeedGenerator.getSeedInt() ^ 0xcb9);
                int[] errorTextChars = new int[34];
                StringCursor errorTextReader = new StringCursor("");
                int n = 0;
                while (errorTextReader.hasNext()) {
                    int codePoint = errorTextReader.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                    int index = mapper.getIndexOf(codePoint);
                    // + binds tighter than ^, so the offset is keys[n % length] XOR (2 *
                    // errorTextKey + n), cycling through KeyTable.keys by position.
                    errorTextChars[n] = mapper.getValueAt((KeyTable.keys[n % KeyTable.keys.length] ^ errorTextKey + errorTextKey + n) + index);
                    n++;
                }
                String errorText = new String(errorTextChars, 0, n);
                // The error carries code 202 with the built code and text to the Lua caller, and
                // the flag handling after the if block is skipped on this path.
                throw new LuaError(202, errorCode, errorText);
            }
            // args[0] is converted by KonyUtils.toStringArray and paired with args[1] exactly as
            // passed.
            WidgetBridge.setProperty(KonyUtils.toStringArray(args[0]), args[1]);
            // Logs a second message under the same tag once setProperty has returned.
            KonyApplication.rz().log(
                    1,
                    tag,
                    NativeUtils.decodeString(
                            "",
                            (short) (SeedGenerator.getSeedInt() ^ 0x405e),
                            (short) (SeedGenerator.getSeedInt() ^ 0x20e5)
                    )
            );
        }

        // Reached for matching and non-matching names alike whenever no error was raised, and the
        // flag value goes to ExitHandler.handle unchanged.
        int eventType = KonyUtils.getRuntimeFlag();
        ExitHandler.handle(eventType);

        KonyMain.hj();

        // Always null, so the caller receives no return values.
        return null;
    }

    @Override
    public String getNameSpace() {
        // Built on each call from keys read from LazyKeyHolder rather than taken from the static
        // fields.
        return NativeUtils.decodeString(
                "",
                (short) (LazyKeyHolder.getKey() ^ 0xffffb237), (short) (LazyKeyHolder.getKey() ^ 0xffffa862)
        );
    }}
