/*
 * Exposes an ImageClassifier object to the scripting runtime as a JS library. The static
 * initializer builds three constant strings at class load. methodNames holds the two names that
 * getMethods reports. createInstance wraps its first argument through ObjectWrapper and throws
 * LuaError code 100 when it gets no arguments. execute takes the classifier as its first argument,
 * logs an error and returns null without one, and otherwise matches the method name against two
 * decoded names. For the first name it passes RawBytes from the second argument; for the second it
 * releases the classifier's resources.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.io.RawBytes;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;

import java.util.Objects;

public class NativeBridgeLibrary extends JSLibrary {
    /**
     * Built once in the static initializer below.
     */
    private static final String primaryKey;
    private static final String secondaryKey;
    private static final String tertiaryKey;
    /**
     * Decoded when each instance is created and returned unchanged by getMethods.
     */
    private String[] methodNames = {NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffdfb2), (short) (RandomIntSource.nextRandomInt() ^ 0xffffab23)), IntegrityChecks.decodeStringWithKey("", (short) (RandomSource.nextInt() ^ 5606))};

    static {
        int seed = LazyKeyHolder.getKey();
        // Equals ~(seed ^ 0x8e395ce1), because the two constants are bitwise complements of each
        // other.
        int mixedSeed = (~seed | 0x8e395ce1) & (0x71c6a31e | seed);
        int nextRandomInt = RandomIntSource.nextRandomInt();
        // (~a | ~b) & (b | a) is a ^ b, so this is mixedSeed ^ nextRandomInt cut to 16 bits.
        short nextRandomInt2 = (short) ((~mixedSeed | ~nextRandomInt) & (nextRandomInt | mixedSeed));
        int nextRandomInt3 = RandomIntSource.nextRandomInt();
        // Equals ~(nextRandomInt3 ^ 0x4881) cut to 16 bits.
        short nextRandomInt4 = (short) (~nextRandomInt3 & ~0x4881 | 0x4881 & nextRandomInt3);
        int[] primaryChars = new int[20];
        StringCursor stringCursor = new StringCursor("");
        int primaryLength = 0;
        while (stringCursor.hasNext()) {
            int next = stringCursor.next();
            FlagsMapper forFlags = FlagsMapper.forFlags(next);
            int indexOf = forFlags.getIndexOf(next);
            int step = primaryLength * nextRandomInt4;
            // The subtracted term is step ^ nextRandomInt2, so each character's offset depends on
            // its position.
            primaryChars[primaryLength] = forFlags.getValueAt(indexOf - (~step & nextRandomInt2 | ~nextRandomInt2 & step));
            primaryLength++;
        }
        primaryKey = new String(primaryChars, 0, primaryLength);
        int secureInt = LazyKeyHolder.getKey();
        // The key is secureInt ^ 0xc7ecfc8d, by the same complement-constant identity, then XORed
        // with the cached key int.
        secondaryKey = ReflectionHelper.decodeString("", (short) ((~secureInt & 0xc7ecfc8d | 0x38130372 & secureInt) ^ RuntimeKeyCache.getCachedKeyInt()));
        short nextSeedInt = (short) (LazyKeyHolder.getKey() ^ 26968);
        int[] tertiaryChars = new int[14];
        StringCursor stringCursor2 = new StringCursor("");
        int tertiaryLength = 0;
        while (stringCursor2.hasNext()) {
            int next2 = stringCursor2.next();
            FlagsMapper forFlags2 = FlagsMapper.forFlags(next2);
            int indexOf2 = forFlags2.getIndexOf(next2);
            // bitwise addition of the current index to three times the seed
            int shift = nextSeedInt + nextSeedInt + nextSeedInt;
            int carry = tertiaryLength;
            // The XOR keeps the sum without carries and the shifted AND holds the carries, looping
            // until none remain; for 3 + 1 this goes sum 2 carry 2, sum 0 carry 4, then 4.
            while (carry != 0) {
                int sum = shift ^ carry;
                carry = (shift & carry) << 1;
                shift = sum;
            }
            tertiaryChars[tertiaryLength] = forFlags2.getValueAt(indexOf2 - shift);
            // bitwise increment of the index
            int increment = 1;
            // The same carry loop adds 1, advancing tertiaryLength to the next character slot.
            while (increment != 0) {
                int sum = tertiaryLength ^ increment;
                increment = (tertiaryLength & increment) << 1;
                tertiaryLength = sum;
            }
        }
        tertiaryKey = new String(tertiaryChars, 0, tertiaryLength);
    }

    @Override
    public Object createInstance(Object[] args, long handle) {
        // A null or empty argument array is rejected with LuaError code 100 and decoded message
        // parts.
        if (args == null || args.length == 0) {
            short nextSeedInt = (short) (SeedGenerator.getSeedInt() ^ 2438);
            int[] codeChars = new int[5];
            StringCursor stringCursor = new StringCursor("");
            int codeLength = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                codeChars[codeLength] = forFlags.getValueAt(nextSeedInt + codeLength + forFlags.getIndexOf(next));
                codeLength++;
            }
            throw new LuaError(100, new String(codeChars, 0, codeLength), AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 25540)));
        }
        // Only the first argument is used; the handle is passed along with it.
        return ObjectWrapper.createClassifier(args[0], handle);
    }

    @Override
    public Object[] execute(String methodName, Object[] args) {
        // A null or empty args array, or a null first element, takes the logging path; a non-null
        // first element of another type fails the cast.
        ImageClassifier imageClassifier = (args == null || args.length == 0) ? null : (ImageClassifier) args[0];
        if (imageClassifier == null) {
            KonyLogger2 logger = KonyApplication.rz();
            short nextRandomInt = (short) (RandomIntSource.nextRandomInt() ^ 0xffff99ca);
            short nextRandomInt2 = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8ed1);
            int[] tagChars = new int[20];
            StringCursor stringCursor = new StringCursor("");
            int tagLength = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.next();
                FlagsMapper forFlags = FlagsMapper.forFlags(next);
                tagChars[tagLength] = forFlags.getValueAt(forFlags.getIndexOf(next) - (nextRandomInt + tagLength) - nextRandomInt2);
                tagLength++;
            }
            String tag = new String(tagChars, 0, tagLength);
            short nextSeedInt = (short) (RandomSeed.nextSeedInt() ^ 8718);
            short nextSeedInt2 = (short) (RandomSeed.nextSeedInt() ^ 8663);
            int[] messageChars = new int[35];
            StringCursor stringCursor2 = new StringCursor("");
            int messageLength = 0;
            while (stringCursor2.hasNext()) {
                int next2 = stringCursor2.next();
                FlagsMapper forFlags2 = FlagsMapper.forFlags(next2);
                messageChars[messageLength] = forFlags2.getValueAt(forFlags2.getIndexOf(next2) - (messageLength * nextSeedInt2 + nextSeedInt ^ KeyTable.values[messageLength % KeyTable.values.length]));
                messageLength++;
            }
            // Logs at level 1 with the decoded tag and message, then returns null without running
            // any method.
            logger.logToNative(1, tag, new String(messageChars, 0, messageLength));
            return null;
        }
        String method = methodName.intern();
        short nextSeedInt = (short) (SeedGenerator.getSeedInt() ^ 27409);
        int[] nameChars = new int[14];
        StringCursor stringCursor = new StringCursor("");
        int nameLength = 0;
        while (stringCursor.hasNext()) {
            int next = stringCursor.next();
            FlagsMapper forFlags = FlagsMapper.forFlags(next);
            nameChars[nameLength] = forFlags.getValueAt(forFlags.getIndexOf(next) - (nextSeedInt ^ nameLength));
            nameLength++;
        }
        // The first method needs a RawBytes second argument; a missing, null or other-typed one
        // throws LuaError code 100.
        if (Objects.equals(method, new String(nameChars, 0, nameLength))) {
            if (args.length > 1) {
                Object obj = args[1];
                if (obj != null && (obj instanceof RawBytes)) {
                    imageClassifier.processRawBytes((RawBytes) obj);
                    return null;
                }
            }
            throw new LuaError(100, AppBootstrap.decodeWithKeys("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff8c45), (short) (RandomIntSource.nextRandomInt() ^ 0xffffb9e8)), ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 1948), (short) (LazyKeyHolder.getKey() ^ 24551)));
        }
        // The second method releases the classifier's resources; any other name falls through and
        // returns null.
        if (Objects.equals(method, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 20645), (short) (LazyKeyHolder.getKey() ^ 7739)))) {
            imageClassifier.releaseResources();
            return null;
        }
        return null;
    }

    @Override
    public String getNameSpace() {
        return null;
    }

    @Override
    public String[] getMethods() {
        return this.methodNames;
    }
}
