/*
 * Reads a static field by reflection and returns it as a ConfigHolder. The class name and the
 * field name are each built one character at a time from a StringCursor, remapping every code
 * point through FlagsMapper with a key-derived shift. The field is made accessible and read with a
 * null instance, and any lookup or access failure returns null.
 */
package melvoRix.bridge;

import java.lang.reflect.Field;

public class FieldReader {
    public static ConfigHolder readStaticField() {
        // The class name's shift at position i is (i * step) XOR key, then subtracted from the
        // mapper index.
        short key = (short) (LazyKeyHolder.getKey() ^ 0x3e04);
        short step = (short) (LazyKeyHolder.getKey() ^ 0x65c4);
        int[] classChars = new int[19];
        StringCursor classReader = new StringCursor("");
        int index = 0;
        while (true) {
            boolean hasNext = classReader.hasNext();
            int carry = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = classReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int offset = mapper.getIndexOf(codePoint);
            int product = index * step;
            // same as product ^ key
            classChars[index] = mapper.getValueAt(offset - ((~product | ~key) & (product | key)));
            // adds one to index with bitwise carries
            while (carry != 0) {
                int sum = index ^ carry;
                carry = (index & carry) << 1;
                index = sum;
            }
        }
        String className = new String(classChars, 0, index);
        short fieldKey = (short) (LazyKeyHolder.getKey() ^ 0xcbc);
        int[] fieldChars = new int[2];
        StringCursor fieldReader = new StringCursor("");
        int fieldIndex = 0;
        while (fieldReader.hasNext()) {
            int codePoint = fieldReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int offset = mapper.getIndexOf(codePoint);
            // Both x & x and x | x equal x, so shift is 2 * fieldKey + fieldIndex.
            int shift = (fieldKey & fieldKey) + (fieldKey | fieldKey) + fieldIndex;
            // (shift & offset) + (shift | offset) equals shift + offset; for shift 5 and offset 3,
            // that is 1 + 7 = 8.
            fieldChars[fieldIndex] = mapper.getValueAt((shift & offset) + (offset | shift));
            fieldIndex++;
        }
        String fieldName = new String(fieldChars, 0, fieldIndex);
        Object value = null;
        try {
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            value = declaredField.get(null);
        } catch (Throwable e) {
            // lookup failures leave the value null
        }
        // A null value passes through the cast; a value of another type throws ClassCastException.
        return (ConfigHolder) value;
    }
}
