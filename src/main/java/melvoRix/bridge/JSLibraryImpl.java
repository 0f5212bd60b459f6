/*
 * Wraps one shared native Library for scripts. The constructor creates that library only on the
 * first instantiation. execute forwards a call only when the requested name equals one of two
 * accepted method names assembled at run time from code points; any other name returns null. The
 * namespace string is assembled the same way, once into NAME_SPACE when the class loads and again
 * on every getNameSpace call.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

import java.util.Objects;

public class JSLibraryImpl extends JSLibrary {
    private static Library library;
    public static final String NAME_SPACE;

    static {
        // decode the obfuscated constant
        int seed = RandomSeed.nextSeedInt() ^ 0xe2ada982;
        int key = RandomIntSource.nextRandomInt();
        short mask = (short) ((~key | 0x4ac1) & (key | 0xffffb53e));
        short step = (short) (seed ^ RandomIntSource.nextRandomInt());
        int[] codePoints = new int[11];
        StringCursor cursor = new StringCursor("");
        int count = 0;

        while(cursor.hasNext()) {
            int value = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(value);
            int index = mapper.getIndexOf(value);
            int offset = count * step;
            // The subtracted term (~offset & mask) | (~mask & offset) equals offset XOR mask. Each
            // code point is therefore read from the mapper at its own index, shifted back by a key
            // that changes with count times step.
            codePoints[count] = mapper.getValueAt(index - (~offset & mask | ~mask & offset));
            ++count;
        }

        NAME_SPACE = new String(codePoints, 0, count);
    }

    public JSLibraryImpl() {
        // The library field is static, so every later instance reuses the library created by the
        // first one. This check is not synchronized.
        if(library != null) {
            return;
        }

        library = NativeLibraryBridge.createLibrary();
    }

    @Override
    public final Object[] execute(String name, Object[] args) throws
            ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        name = name.intern();
        // decode the supported method name
        short key = (short) (LazyKeyHolder.getKey() ^ 0x764d);
        int[] codePoints = new int[17];
        StringCursor cursor = new StringCursor("");
        int count = 0;

        while(cursor.hasNext()) {
            int value = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(value);
            codePoints[count] = mapper.getValueAt(key + key + count + mapper.getIndexOf(value));
            ++count;
        }

        String methodName = new String(codePoints, 0, count);
        if(!Objects.equals(name, methodName)) {
            // The second accepted name is tried only when the first does not match. The matched
            // name, not the caller's string, is what the native library receives.
            methodName = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x4ccc));
            if(!Objects.equals(name, methodName)) {
                return null;
            }
        }
        return library.execute(methodName, args);
    }

    @Override
    public String getNameSpace() {
        short start = (short) (RandomIntSource.nextRandomInt() ^ 0xffffcb3b);
        short shift = (short) (RandomIntSource.nextRandomInt() ^ 0xffff88f9);
        int[] codePoints = new int[14];
        StringCursor cursor = new StringCursor("");
        int count = 0;

        while(cursor.hasNext()) {
            int value = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(value);
            codePoints[count] = mapper.getValueAt(start + count + mapper.getIndexOf(value) - shift);
            ++count;
        }
        return new String(codePoints, 0, count);
    }
}
