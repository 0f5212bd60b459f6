/*
 * A JS library whose execute calls all go to one static Library. NativeLibraryBridge.createLibrary
 * creates that Library the first time any instance is constructed, and later instances reuse it.
 * The static block builds nameSpace one code point at a time from a key taken from LazyKeyHolder,
 * while getNameSpace produces its own string through NativeUtils.decodeString.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

public class DelegatingLibrary extends JSLibrary {
    public static final String nameSpace;
    private static Library delegate;

    static {
        short key = (short) (LazyKeyHolder.getKey() ^ 0x4c8);
        int[] chars = new int[13];
        StringCursor iterator = new StringCursor("");
        int length = 0;
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int index = mapper.getIndexOf(codePoint);
            // The loop adds carry into doubled bit by bit, giving 2 × key; adding key once more
            // makes 3 × key.
            int carry = key;
            int doubled = carry;
            while (carry != 0) {
                int sum = doubled ^ carry;
                carry = (carry & doubled) << 1;
                doubled = sum;
            }
            // Each output code point is getValueAt(3 × key + position + index) on the input's
            // mapper; with key 2, position 1 and index 10, that is getValueAt(17).
            int shifted = doubled + key;
            int offset = length;
            while (offset != 0) {
                int sum = shifted ^ offset;
                offset = (offset & shifted) << 1;
                shifted = sum;
            }
            while (index != 0) {
                int sum = shifted ^ index;
                index = (index & shifted) << 1;
                shifted = sum;
            }
            chars[length] = mapper.getValueAt(shifted);
            length++;
        }
        nameSpace = new String(chars, 0, length);
    }

    public DelegatingLibrary() {
        // The delegate is static, so only the first constructed instance calls createLibrary.
        if(delegate == null) {
            delegate = NativeLibraryBridge.createLibrary();
        }

    }

    @Override
    public final Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
        // Interning passes the delegate the canonical String instance for the method name.
        String name = methodName.intern();
        return delegate.execute(name, args);
    }

    /**
     * Builds its result on each call from two key-derived shorts; it does not read nameSpace.
     */
    @Override
    public String getNameSpace() {
        return NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffb580), (short) (LazyKeyHolder.getKey() ^ 0xffffd2ee));
    }
}
