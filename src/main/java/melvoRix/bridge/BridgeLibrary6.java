/*
 * Exposes a script-callable library whose calls all go to one shared Library delegate. The
 * namespace is rebuilt at runtime by shifting each stored code point's index in a FlagsMapper
 * table by keys from LazyKeyHolder. The static initializer fills nameSpace once at class load, and
 * the first constructor call fetches the delegate, so execute needs an instance to have been built
 * first.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

public class BridgeLibrary6 extends JSLibrary {

    /**
     * Shared by every instance and set only while still null.
     */
    private static Library delegate;
    public static final String nameSpace;

    @Override
    public String getNameSpace() {
        short key = (short) (LazyKeyHolder.getKey() ^ 0x1744);
        short offset = (short) (LazyKeyHolder.getKey() ^ 0x52ff);
        int[] chars = new int[12];
        StringCursor reader = new StringCursor("");
        int i = 0;
        // Decodes the namespace one code point at a time
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // The index moves back by key plus position plus offset, so equal input code points
            // decode differently at different positions.
            chars[i] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + i) - offset);
            i++;
        }
        return new String(chars, 0, i);
    }

    static {
        int first = LazyKeyHolder.getKey();
        int mixed = ~first & 0x1D522FFE | 0xE2ADD001 & first;
        int second = LazyKeyHolder.getKey();
        short key = (short) ((~mixed | ~second) & (second | mixed));
        int[] chars = new int[9];
        StringCursor reader = new StringCursor("");
        int index = 0;
        // Decodes the stored name one code point at a time
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Here the index moves forward by three times the key plus the position.
            chars[index] = mapper.getValueAt(mapper.getIndexOf(codePoint) + key + key + key + index);
            index++;
        }
        nameSpace = new String(chars, 0, index);
    }

    public BridgeLibrary6() {
        if (delegate == null) {
            delegate = LibraryProvider.getLibrary();
        }
    }

    @Override
    public final Object[] execute(String function, Object[] args) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        // Interning makes equal function names one String instance before dispatch.
        function = function.intern();
        return delegate.execute(function, args);
    }
}
