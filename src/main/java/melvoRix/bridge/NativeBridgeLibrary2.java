/*
 * A script-facing library whose execute method logs the requested method name and then compares it
 * in turn against four names built at run time. It dispatches to NativeCallHandler to create
 * notifications, cancel them, register callbacks or fetch them. Only the fetch path returns a
 * value, and a registration status of 1400 or 1401 is raised as a LuaError. getNameSpace builds
 * the library's namespace string on each call.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;

import java.util.Objects;

public class NativeBridgeLibrary2 extends JSLibrary {

    private static final String BASE_NAME;

    static {
        int seed = RandomIntSource.nextRandomInt();
        BASE_NAME = ProtectionUtils.decodeString("", (short) ((~seed | 0x2b36) & (seed | 0xffffd4c9)),
                (short) (RandomIntSource.nextRandomInt() ^ 0xffffeab5));
    }

    public NativeBridgeLibrary2() {
    }

    @Override
    public Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // Interning needs a non-null name; a null methodName throws before anything is logged.
        String name = methodName.intern();
        NativeLogger logger = KonyApplication.getLogger();
        StringBuilder builder = new StringBuilder();
        short prefixSeed = (short) (RandomSource.nextInt() ^ 0x524d);
        short prefixStep = (short) (RandomSource.nextInt() ^ 0x7ebf);
        int[] prefixChars = new int[31];
        StringCursor prefixReader = new StringCursor("");
        int prefixLength = 0;
        while (prefixReader.hasNext()) {
            int codePoint = prefixReader.nextCodePoint();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // The shift for each character is position times step XOR seed. The prefix holds at
            // most 31 characters and is followed by the method name in the log line.
            prefixChars[prefixLength] = codec.getValueAt((prefixLength * prefixStep ^ prefixSeed) + codec.getIndexOf(codePoint));
            prefixLength++;
        }
        String message = builder.append(new String(prefixChars, 0, prefixLength)).append(name).toString();
        short tagSeed = (short) (SeedGenerator.getSeedInt() ^ 0x60ef);
        short tagOffset = (short) (SeedGenerator.getSeedInt() ^ 0xd76);
        int[] tagChars = new int[22];
        StringCursor tagReader = new StringCursor("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
            int codePoint = tagReader.nextCodePoint();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            tagChars[tagLength] = codec.getValueAt(tagSeed + tagLength + codec.getIndexOf(codePoint) + tagOffset);
            tagLength++;
        }
        String tag = new String(tagChars, 0, tagLength);
        // Every call is logged at level 1, whether or not the name matches.
        logger.logToNative(1, tag, message);

        boolean matchesFirst = Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x307e)));
        Object[] result = null;
        int status;
        // The first match creates a notification and leaves status 0, so the method returns null.
        if (matchesFirst) {
            NativeCallHandler.createNotification(args);
            status = 0;
        } else {
            short secondSeed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa45f);
            int[] secondChars = new int[6];
            StringCursor secondReader = new StringCursor("");
            int secondLength = 0;
            while (secondReader.hasNext()) {
                int codePoint = secondReader.nextCodePoint();
                FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                secondChars[secondLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (secondSeed + secondSeed + secondLength));
                secondLength++;
            }
            if (Objects.equals(name, new String(secondChars, 0, secondLength))) {
                NativeCallHandler.cancelNotifications(args);
                status = 0;
            } else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2ed7)))) {
                // Only this branch can produce status 1400 or 1401. Any other status returned here
                // makes execute return null.
                status = NativeCallHandler.registerCallbacks(args);
                KonyApplication.getLogger().logToNative(1, tag,
                        ReflectionHelper.decodeStringXor("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffff899)));
            } else {
                // The fetch branch is the only one that sets result. A name matching none of the
                // four also ends with status 0 and a null result.
                if (Objects.equals(name, ReflectionUtil.decodeStringWithKey("", (short) (RandomSource.nextInt() ^ 0x6f6b),
                        (short) (RandomSource.nextInt() ^ 0x62bb)))) {
                    result = NativeCallHandler.getNotifications();
                    KonyApplication.getLogger().logToNative(1, tag,
                            ReflectionHelper.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1a00)));
                }
                status = 0;
            }
        }

        // Status codes 1400 and 1401 from callback registration are raised as errors.
        if (status != 1400) {
            // Status 1401 maps to LuaError code 102. Status 1400 falls through to the message
            // built below and maps to code 101.
            if (status == 1401) {
                String error = IntegrityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x3a15));
                throw new LuaError(error, 102);
            }
            return result;
        }

        short errorSeed = (short) (RandomSource.nextInt() ^ 0x1a85);
        short errorOffset = (short) (RandomSource.nextInt() ^ 0x3d8a);
        int[] errorChars = new int[61];
        StringCursor errorReader = new StringCursor("");
        int errorLength = 0;
        while (errorReader.hasNext()) {
            int codePoint = errorReader.nextCodePoint();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // The message is limited to 61 characters by the array size.
            errorChars[errorLength] = codec.getValueAt(errorSeed + errorLength + codec.getIndexOf(codePoint) - errorOffset);
            errorLength++;
        }
        String error = new String(errorChars, 0, errorLength);
        throw new LuaError(error, 101);
    }

    @Override
    public String getNameSpace() {
        short seed = (short) (RandomSource.nextInt() ^ 0x5823);
        int[] chars = new int[23];
        StringCursor reader = new StringCursor("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.nextCodePoint();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // Because + binds tighter than ^, each shift is keys[i mod count] XOR (seed + i). With
            // four keys, position 5 uses keys[1]. A new seed is drawn on every call.
            chars[length] = codec.getValueAt(codec.getIndexOf(codePoint) - (KeyTable.keys[length % KeyTable.keys.length] ^ seed + length));
            length++;
        }
        return new String(chars, 0, length);
    }
}
