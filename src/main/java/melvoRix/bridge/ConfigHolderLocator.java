/*
 * Reads a static field by reflection and returns it as a ConfigHolder. The class name and field
 * name are built at runtime from keys supplied by LazyKeyHolder and RuntimeKeyCache. Class.forName
 * and getDeclaredField then find them, and setAccessible allows access to a private field. Any
 * failure in lookup or reading is swallowed and gives null. A value of another type makes the cast
 * after the try throw ClassCastException.
 */
package melvoRix.bridge;

import java.lang.reflect.Field;

public class ConfigHolderLocator {
    public static ConfigHolder loadConfig() {
        short keyBase = (short) (LazyKeyHolder.getKey() ^ 0x71C6F8BD ^ RuntimeKeyCache.getCachedKeyInt());
        int[] codePoints = new int[19];
        StringCursor stringCursor = new StringCursor("");
        int length = 0;
        while (stringCursor.hasNext()) {
            int ch = stringCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(ch);
            int index = mapper.getIndexOf(ch);
            int key = keyBase;
            int carry = length;
            // bitwise addition of the current position to the key
            while (carry != 0) {
                int tmp = key ^ carry;
                carry = (key & carry) << 1;
                key = tmp;
            }
            // The mapped index is shifted back by the key plus the current position.
            index -= key;
            codePoints[length] = mapper.getValueAt(index);
            // The same carry loop adds 1, which advances length to the next slot.
            int carryi = 1;
            while (carryi != 0) {
                int tmp = length ^ carryi;
                carryi = (length & carryi) << 1;
                length = tmp;
            }
        }
        String className = new String(codePoints, 0, length);
        String fieldName = ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x5596));
        Object result = null;
        try {
            Class<?> clazz = Class.forName(className);
            Field f = clazz.getDeclaredField(fieldName);
            f.setAccessible(true);
            // get(null) reads a static field; an instance field would throw and end in the catch,
            // giving null.
            result = f.get(null);
        } catch (Throwable throwable) {
        }
        return (ConfigHolder) result;
    }
}
