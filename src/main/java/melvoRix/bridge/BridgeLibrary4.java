/*
 * Exposes a JSLibrary whose method names, namespace and error texts are built at run time by
 * shifting each character's FlagsMapper index, keyed by RandomSeed, LazyKeyHolder, RuntimeKeyCache
 * and KeyTable values. The constructor builds the three-name list that getMethods returns. execute
 * compares the interned call name against names it decodes on each call. It dispatches to
 * LuaController.setImageClassifier, startDetection or stopDetection. A name that matches none of
 * them raises a LuaError with code 108.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;

import java.util.Objects;

public class BridgeLibrary4 extends JSLibrary {
    /**
     * These three names are decoded once, by the static initializer, when the class is
     * initialised.
     */
    private static final String tagName;
    private static final String valueName;
    private static final String fieldName;
    private String label;
    private String[] methods;

    static {
        int seed = RandomSeed.nextSeedInt();
        tagName = AppBootstrap.decodeWithKeys("", (short) (seed ^ 0x46C2), (short) (RandomSeed.nextSeedInt() ^ 0x108E));
        int mixSeed = LazyKeyHolder.getKey();
        short offset = (short) (RandomSeed.nextSeedInt() ^ 0x6813);
        short add = (short) (mixSeed ^ 0x8E397259 ^ RandomSeed.nextSeedInt());
        // Each code point of the literal is mapped to its FlagsMapper index, the index is shifted,
        // and the shifted index is mapped back to a character stored at position i.
        int[] chars = new int[14];
        StringCursor stringCursor = new StringCursor("");
        int i = 0;
        while (stringCursor.hasNext()) {
            int codePoint = stringCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int indexOf = mapper.getIndexOf(codePoint);
            int shifted = indexOf - (offset + i);
            // (shifted & add) + (shifted | add) equals shifted + add; for example, shifted 5 and
            // add 3 give 1 + 7 = 8. So each index moves back by offset + i and forward by add.
            chars[i] = mapper.getValueAt((shifted & add) + (shifted | add));
            i++;
        }
        // Only the first i slots were filled, so the string is cut at i rather than at the array
        // length.
        valueName = new String(chars, 0, i);
        int nameSeed = SeedGenerator.getSeedInt();
        fieldName = NativeUtils.decodeString("", (short) (nameSeed ^ 0x7B5A), (short) (SeedGenerator.getSeedInt() ^ 0x609));
    }

    public BridgeLibrary4() {
        short offset = (short) (LazyKeyHolder.getKey() ^ 0x488E);
        short add = (short) (LazyKeyHolder.getKey() ^ 0x1E20);
        int[] chars = new int[13];
        StringCursor stringCursor = new StringCursor("");
        int i = 0;
        while (stringCursor.hasNext()) {
            int codePoint = stringCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Here the shift is forward by offset + i + add.
            chars[i] = mapper.getValueAt(offset + i + mapper.getIndexOf(codePoint) + add);
            i++;
        }
        this.label = new String(chars, 0, i);
        String second = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x5F88));
        String third = ReflectionUtil.decodeStringWithShift("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFA138));
        short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFC64C);
        int[] chars2 = new int[18];
        StringCursor stringCursor2 = new StringCursor("");
        int i2 = 0;
        while (stringCursor2.hasNext()) {
            int codePoint2 = stringCursor2.nextChar();
            FlagsMapper mapper2 = FlagsMapper.forFlags(codePoint2);
            // Each index moves back by key + i2, so the shift grows by one per position.
            chars2[i2] = mapper2.getValueAt(mapper2.getIndexOf(codePoint2) - (key + i2));
            i2++;
        }
        // getMethods reports this order, but execute matches names itself, so the order does not
        // drive dispatch.
        this.methods = new String[]{new String(chars2, 0, i2), second, third};
    }

    @Override
    public String[] getMethods() {
        // The same array instance is returned on every call, so a caller that modifies it changes
        // the list for later calls.
        return this.methods;
    }

    @Override
    public String getNameSpace() {
        // The namespace is decoded again on every call rather than cached.
        return LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xD41));
    }

    @Override
    public Object[] execute(String name, Object[] args) {
        // Matching below uses Objects.equals, so it compares by content whether or not the strings
        // are interned.
        String method = name.intern();
        short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFB24B);
        int[] chars = new int[18];
        StringCursor stringCursor = new StringCursor("");
        int i = 0;
        while (stringCursor.hasNext()) {
            int codePoint = stringCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int indexOf = mapper.getIndexOf(codePoint);
            // The shift is a KeyTable entry, picked cyclically by i, XORed with 2 * key + i.
            chars[i] = mapper.getValueAt((KeyTable.keys[i % KeyTable.keys.length] ^ ((key + key) + i)) + indexOf);
            i++;
        }
        if (Objects.equals(method, new String(chars, 0, i))) {
            // When a second argument is an ImageClassifier, args[0] is cast to LuaController and
            // receives it. Any other argument shape falls through to a LuaError with code 101.
            if (args.length > 1) {
                Object arg = args[1];
                if (arg instanceof ImageClassifier) {
                    ((LuaController) args[0]).setImageClassifier((ImageClassifier) arg);
                    return null;
                }
            }
            short mask = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFD8EF);
            short step = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFFFF5);
            int[] chars2 = new int[5];
            StringCursor stringCursor2 = new StringCursor("");
            int i2 = 0;
            while (stringCursor2.hasNext()) {
                int codePoint2 = stringCursor2.nextChar();
                FlagsMapper mapper2 = FlagsMapper.forFlags(codePoint2);
                // (i2 * step) ^ mask gives a per-position shift; at i2 = 0 the shift is mask
                // itself.
                chars2[i2] = mapper2.getValueAt(mapper2.getIndexOf(codePoint2) - ((i2 * step) ^ mask));
                i2++;
            }
            String title = new String(chars2, 0, i2);
            short offset = (short) (RandomSeed.nextSeedInt() ^ 0x72FF);
            int[] chars3 = new int[54];
            StringCursor stringCursor3 = new StringCursor("");
            int i3 = 0;
            while (stringCursor3.hasNext()) {
                int codePoint3 = stringCursor3.nextChar();
                FlagsMapper mapper3 = FlagsMapper.forFlags(codePoint3);
                // Each index moves forward by 2 * offset + i3.
                chars3[i3] = mapper3.getValueAt(offset + offset + i3 + mapper3.getIndexOf(codePoint3));
                i3++;
            }
            String message = new String(chars3, 0, i3);
            throw new LuaError(101, title, message);
        } else if (Objects.equals(method, IntegrityChecks.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xFFFFA98D)))) {
            ((LuaController) args[0]).startDetection();
            return null;
        } else {
            // A name that matched neither earlier branch must equal this third decoded name.
            // Otherwise a LuaError with code 108 is thrown before args is touched.
            short start = (short) (RandomSource.nextInt() ^ 0x5D94);
            short sub = (short) (RandomSource.nextInt() ^ 0x732);
            int[] chars4 = new int[13];
            StringCursor stringCursor4 = new StringCursor("");
            int i4 = 0;
            while (stringCursor4.hasNext()) {
                int codePoint4 = stringCursor4.nextChar();
                FlagsMapper mapper4 = FlagsMapper.forFlags(codePoint4);
                // start + i4 + index - sub; for example, start 10, sub 4, i4 2 and index 3 give
                // 11.
                chars4[i4] = mapper4.getValueAt(start + i4 + mapper4.getIndexOf(codePoint4) - sub);
                i4++;
            }
            if (!Objects.equals(method, new String(chars4, 0, i4))) {
                String message = IntegrityChecks.decodeStringWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFA585));
                throw new LuaError(message,
                        108);
            }
            ((LuaController) args[0]).stopDetection();
            // Both detection branches return null, so the script receives no results.
            return null;
        }
    }
}
