/*
 * Script library that dispatches on the method name against three names computed at run time. The
 * first name binds a LuaTable's list to a Function through InputField.bindList. The second returns
 * InputField.getValue() in a one-element array. The third registers a Function through
 * InputField.bindCallback. Bad arguments to the first or third raise LuaError 11001, and an
 * unmatched name returns null.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class TableLibrary extends JSLibrary {
    @Override
    public final Object[] execute(String methodName, Object[] parameters) {
        // The name is interned once and reused for all three comparisons.
        String name = methodName.intern();
        if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7553)))) {
            // This branch requires exactly two arguments, a LuaTable then a Function. A null array
            // or any other shape falls through to the error.
            if (parameters != null && parameters.length == 2) {
                Object first = parameters[0];
                if (first instanceof LuaTable && parameters[1] instanceof Function) {
                    LuaTable table = (LuaTable) first;

                    // An empty list skips binding but still returns null as success.
                    if (table.list.size() > 0) {
                        Function function = (Function) parameters[1];
                        InputField.bindList(table.list, function);
                    }

                    return null;
                }
            }

            throw new LuaError(LibraryLocator.decodeLiteral("",
                    (short) (SeedGenerator.getSeedInt() ^ 0x4300)), 11001);
        }
        if (Objects.equals(name, LibraryLocator.decodeLiteral("",
                (short) (LazyKeyHolder.getKey() ^ 0x4ee8)))) {

            // No arguments are checked here; parameters is ignored.
            return new Object[]{InputField.getValue()};

        }
        short offsetKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb3bc);
        short shiftKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8d95);
        int[] nameCodes = new int[36];
        StringCursor cursor = new StringCursor("");
        int length = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Each range index is reduced by offsetKey + i + shiftKey. For example, offsetKey 4,
            // shiftKey 1 and i 3 subtract 8.
            nameCodes[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (offsetKey + length) - shiftKey);
            length++;
        }
        if (Objects.equals(name, new String(nameCodes, 0, length))) {
            // At least one argument is required and it must be a Function; any extra arguments are
            // ignored.
            if (parameters != null && parameters.length > 0) {
                Object first = parameters[0];
                if (first instanceof Function) {
                    InputField.bindCallback((Function) first);
                    return null;
                }
            }

            throw new LuaError(SecurityChecks.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x5451), (short) (LazyKeyHolder.getKey() ^ 0x394a)), 11001);
        }
        return null;
    }

    @Override
    public String getNameSpace() {
        short key = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa207);
        int[] nameCodes = new int[23];
        StringCursor cursor = new StringCursor("");
        int length = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // The subtracted term is key ^ i for position i.
            nameCodes[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key ^ length));
            length++;
        }
        return new String(nameCodes, 0, length);
    }

    static {
        int firstKey = LazyKeyHolder.getKey();
        // The masks are complements, so firstMix equals firstKey ^ 0xc7ecc796.
        int firstMix = (~firstKey | 0x38133869) & (0xc7ecc796 | firstKey);
        int secondKey = RuntimeKeyCache.getCachedKeyInt();
        // The masks are complements, so secondMix equals secondKey ^ 0x1e480617.
        int secondMix = ~secondKey & 0x1e480617 | 0xe1b7f9e8 & secondKey;
        int thirdKey = RandomIntSource.nextRandomInt();
        int fourthKey = RandomIntSource.nextRandomInt();
        libraryName = NativeUtils.decodeString("",
                (short) (firstMix & ~thirdKey | ~firstMix & thirdKey), (short) (secondMix & ~fourthKey | ~secondMix & fourthKey));
    }

    /**
     * It is assigned by the static block above; Java allows a simple-name assignment to a static
     * final before its declaration.
     */
    public static final String libraryName;
}
