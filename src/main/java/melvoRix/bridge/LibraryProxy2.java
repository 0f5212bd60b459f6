/*
 * Exposes a single static Library as a JSLibrary. The first construction creates that library, and
 * every proxy then forwards to it. execute accepts only two method names, both rebuilt at run time
 * from code-point streams keyed by LazyKeyHolder, and returns null for any other name. NAMESPACE
 * is decoded once when the class loads. getNameSpace decodes its own string on every call.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

import java.util.Objects;

public class LibraryProxy2 extends JSLibrary {
    public static final String NAMESPACE;
    private static Library library;

    static {
        // Decode the embedded string
        int maskKey = LazyKeyHolder.getKey();
        // The two constants are bitwise complements, so this expression equals the complement of
        // (maskKey XOR 0x1e137934).
        int mixed = (~maskKey | 0xe1ec86cb) & (0x1e137934 | maskKey);
        int seedKey = LazyKeyHolder.getKey();
        // This is the bitwise form of mixed XOR seedKey.
        short seed = (short) (mixed & ~seedKey | ~mixed & seedKey);
        int[] chars = new int[13];
        StringCursor reader = new StringCursor("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int value = codec.getIndexOf(codePoint);
            short tableKey = KeyTable.keys[length % KeyTable.keys.length];
            // seed AND seed and seed OR seed both equal seed, so offset is 2 times seed plus
            // length.
            int offset = (seed & seed) + (seed | seed) + length;
            // The expression equals tableKey XOR offset.
            int key = (~tableKey | ~offset) & (tableKey | offset);
            // (a AND b) + (a OR b) equals a + b. For example, 5 and 3 give 1 + 7 = 8. So the index
            // is value + key.
            chars[length] = codec.getValueAt((key & value) + (value | key));
            length++;
        }
        NAMESPACE = new String(chars, 0, length);
    }

    public LibraryProxy2() {
        // Only a single shared library instance is kept
        if (library != null) {
            return;
        }
        library = NativeLibraryBridge.createTextboxSelectionLibrary();
    }

    @Override
    public final Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException,
            InterruptedException, NoSuchMethodException {
        // Interning does not affect the match, because Objects.equals below compares contents.
        methodName = methodName.intern();
        short seed = (short) (LazyKeyHolder.getKey() ^ 0x10d9);
        short step = (short) (LazyKeyHolder.getKey() ^ 0xf32);
        int[] chars = new int[12];
        StringCursor reader = new StringCursor("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            chars[length] = codec.getValueAt(codec.getIndexOf(codePoint) - (length * step ^ seed));
            length++;
        }
        String expectedName = new String(chars, 0, length);
        // Add a check to see if it's the expected execute call or not.
        if (!Objects.equals(methodName, expectedName)) {
            // A second accepted name. Any other name returns null without calling the library.
            expectedName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5f77));
            if (!Objects.equals(methodName, expectedName)) {
                return null;
            }
        }

        // expectedName has the same content as methodName at this point, so the library receives
        // the caller's name.
        return library.execute(expectedName, args);
    }

    @Override
    public String getNameSpace() {
        short seed = (short) (LazyKeyHolder.getKey() ^ 0xfffffdfc);
        int[] chars = new int[16];
        StringCursor reader = new StringCursor("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            // The shift is three times seed plus the position.
            chars[length] = codec.getValueAt(codec.getIndexOf(codePoint) - (seed + seed + seed + length));
            length++;
        }
        return new String(chars, 0, length);
    }
}
