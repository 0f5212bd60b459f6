package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

import java.util.Objects;

public class LibraryProxy2 extends JSLibrary {
    public static final String NAMESPACE;
    private static Library library;

    static {
        // Decode the embedded string
        int maskKey = MaskHolder.getKey();
        int mixed = (~maskKey | 0xe1ec86cb) & (0x1e137934 | maskKey);
        int seedKey = SeedHolder.getKey();
        short seed = (short) (mixed & ~seedKey | ~mixed & seedKey);
        int[] chars = new int[13];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.of(codePoint);
            int value = codec.toValue(codePoint);
            short tableKey = KeyTable.keys[length % KeyTable.keys.length];
            int offset = (seed & seed) + (seed | seed) + length;
            int key = (~tableKey | ~offset) & (tableKey | offset);
            chars[length] = codec.fromValue((key & value) + (value | key));
            length++;
        }
        NAMESPACE = new String(chars, 0, length);
    }

    public LibraryProxy2() {
        // Only a single shared library instance is kept
        if (library != null) {
            return;
        }
        library = NativeLibraryBridge.createLibrary();
    }

    @Override
    public final Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException,
            InterruptedException, NoSuchMethodException {
        methodName = methodName.intern();
        short seed = (short) (OffsetHolder.getKey() ^ 0x10d9);
        short step = (short) (OffsetHolder.getKey() ^ 0xf32);
        int[] chars = new int[12];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.of(codePoint);
            chars[length] = codec.fromValue(codec.toValue(codePoint) - (length * step ^ seed));
            length++;
        }
        String expectedName = new String(chars, 0, length);
        // Add a check to see if it's the expected execute call or not.
        if (!Objects.equals(methodName, expectedName)) {
            expectedName = ShortKeyDecoder.decode("", (short) (PadHolder.getKey() ^ 0x5f77));
            if (!Objects.equals(methodName, expectedName)) {
                return null;
            }
        }

        return library.execute(expectedName, args);
    }

    @Override
    public String getNameSpace() {
        short seed = (short) (MaskHolder.getKey() ^ 0xfffffdfc);
        int[] chars = new int[16];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.of(codePoint);
            chars[length] = codec.fromValue(codec.toValue(codePoint) - (seed + seed + seed + length));
            length++;
        }
        return new String(chars, 0, length);
    }
}
