/*
 * JSLibrary that answers three method names itself and forwards every other call to one shared
 * Library created by the first constructor call. The method names, the namespace and several
 * static strings are produced at runtime by character-mapping loops keyed from LazyKeyHolder and
 * other key sources. Forwarding uses the static delegate, so at least one instance must have been
 * constructed before execute is called.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

import java.util.Objects;

public class WidgetLibraryProxy extends JSLibrary {

    private static final String
            prefix,
            methodKey,
            propertiesKey;
    public static final String  nameSpaceKey;

    /**
     * Shared by all instances and set once, by whichever constructor runs first.
     */
    private static Library delegate;


    static {
        prefix = AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x4fd7));

        int cachedKey = RuntimeKeyCache.getCachedKeyInt();
        // The two constants are bitwise complements, so firstMask equals cachedKey XOR 0xe1b782e4;
        // secondMask likewise reduces to seed XOR 0x1d525556.
        int firstMask = (~cachedKey | 0x1e487d1b) & (0xe1b782e4 | cachedKey);
        int seed = RandomSeed.nextSeedInt();
        int secondMask = ~seed & 0x1d525556 | 0xe2adaaa9 & seed;
        int firstSeed = LazyKeyHolder.getKey();
        int secondSeed = LazyKeyHolder.getKey();
        // Each (~a | ~b) & (b | a) argument is simply a XOR b, here firstMask ^ firstSeed and
        // secondMask ^ secondSeed.
        nameSpaceKey = NativeUtils.decodeString("", (short) ((~firstMask | ~firstSeed) & (firstSeed | firstMask)),
                (short) ((~secondMask | ~secondSeed) & (secondSeed | secondMask)));

        int methodMask = LazyKeyHolder.getKey() ^ 0x31881808;
        short methodOffset = (short) (LazyKeyHolder.getKey() ^ 0x17b2);
        int methodSeed = LazyKeyHolder.getKey();
        // The same identity makes methodStep equal to methodMask XOR methodSeed.
        short methodStep = (short) ((~methodMask | ~methodSeed) & (methodSeed | methodMask));
        int[] methodCodes = new int[31];
        StringCursor methodScanner = new StringCursor("");
        int methodLength = 0;
        while (methodScanner.hasNext()) {
            int ch = methodScanner.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(ch);
            // Each mapped index is shifted back by a key-table entry XORed with the position times
            // the step plus the offset; the array caps the string at 31 characters.
            methodCodes[methodLength] = mapper.getValueAt(mapper.getIndexOf(ch)
                    - (KeyTable.KEYS[methodLength % KeyTable.KEYS.length] ^ methodLength * methodStep + methodOffset));
            // (n | 1) + (n & 1) is n + 1 for every n, e.g. 4 gives 5 + 0 and 5 gives 5 + 1.
            methodLength = (methodLength | 1) + (methodLength & 1);
        }
        methodKey = new String(methodCodes, 0, methodLength);

        int generatorSeed = SeedGenerator.getSeedInt();
        // The constants are again complements, which gives generatorSeed XOR 0x4d262ff6, and that
        // result is then XORed with a fresh key.
        short propertiesMask = (short) ((~generatorSeed & 0x4d262ff6 | 0xb2d9d009 & generatorSeed) ^ LazyKeyHolder.getKey());
        int[] propertiesCodes = new int[34];
        StringCursor propertiesScanner = new StringCursor("");
        int propertiesLength = 0;
        while (propertiesScanner.hasNext()) {
            int ch = propertiesScanner.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(ch);
            propertiesCodes[propertiesLength] = mapper.getValueAt(mapper.getIndexOf(ch)
                    - ((propertiesMask | propertiesLength) & (~propertiesMask | ~propertiesLength)));
            propertiesLength++;
        }
        propertiesKey = new String(propertiesCodes, 0, propertiesLength);
    }

    public WidgetLibraryProxy() {
        if (delegate != null){
            return;
        }
        delegate = NativeLibraryBridge.createLibrary();
    }

    @Override
    public final Object[] execute(String methodName, Object[] params) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        String internedName = methodName.intern();
        // Matching the first decoded name, or the second one, returns null without touching the
        // delegate.
        if(!Objects.equals(internedName, AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x4c97), (short) (LazyKeyHolder.getKey() ^ 0x767d)))) {
            short firstKey = (short) (LazyKeyHolder.getKey() ^ 0x5950);
            short firstOffset = (short) (LazyKeyHolder.getKey() ^ 0x5042);
            int[] firstCodes = new int[34];
            StringCursor firstScanner = new StringCursor("");
            int firstLength = 0;
            while (firstScanner.hasNext()) {
                int ch = firstScanner.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(ch);
                firstCodes[firstLength] = mapper.getValueAt(mapper.getIndexOf(ch) - (firstKey + firstLength) + firstOffset);
                firstLength++;
            }
            if(!Objects.equals(internedName, new String(firstCodes, 0, firstLength))) {
                short secondKey = (short) (LazyKeyHolder.getKey() ^ 0x1053);
                short secondStep = (short) (LazyKeyHolder.getKey() ^ 0x2bc8);
                int[] secondCodes = new int[8];
                StringCursor secondScanner = new StringCursor("");
                int secondLength = 0;
                while (secondScanner.hasNext()) {
                    int ch = secondScanner.nextChar();
                    FlagsMapper mapper = FlagsMapper.forFlags(ch);
                    secondCodes[secondLength] = mapper.getValueAt((secondLength * secondStep ^ secondKey) + mapper.getIndexOf(ch));
                    secondLength++;
                }
                // An unmatched name goes to the delegate, while the third name is answered
                // locally.
                if(!Objects.equals(internedName, new String(secondCodes, 0, secondLength))) {
                    return delegate.execute(internedName, params);
                }
                // Returns the widget's properties info only when the first parameter is a
                // LuaWidget; null, empty or other parameters fall through to null.
                if (params != null && params.length > 0 && (params[0] instanceof LuaWidget)) {
                    return new Object[] {((LuaWidget) params[0]).getPropertiesInfo()};
                }
            }
        }
        return null;
    }

    @Override
    public String getNameSpace() {
        // Decoded afresh on each call, with no caching, and capped at eleven characters.
        short base = (short) (LazyKeyHolder.getKey() ^ 0x7fb4);
        short offset = (short) (LazyKeyHolder.getKey() ^ 0x6502);
        int[] codes = new int[11];
        StringCursor scanner = new StringCursor("");
        int length = 0;
        while (scanner.hasNext()) {
            int ch = scanner.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(ch);
            codes[length] = mapper.getValueAt(base + length + mapper.getIndexOf(ch) + offset);
            length++;
        }
        return new String(codes, 0, length);
    }
}
