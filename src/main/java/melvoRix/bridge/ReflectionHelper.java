/*
 * Static helpers rebuild strings one code point at a time. StringCursor walks the input,
 * FlagsMapper.forFlags picks a codec per code point, and each index is shifted by a key-derived
 * amount before codec.getValueAt maps it back. checkFlag uses this to name a class and a static
 * no-argument method, invokes it reflectively and returns its Boolean. exceedsLimit and
 * setThreshold read and write static values in Defaults2 and ReflectiveInvoker.
 */
package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionHelper {
    public static boolean checkFlag() throws Throwable {
        int maskedSeed = LazyKeyHolder.getKey() ^ 0x4d261ca9;
        int cipherSeed = LazyKeyHolder.getKey();
        short key = (short) (maskedSeed ^ LazyKeyHolder.getKey());
        // The two masks are bitwise complements, so the parenthesised part equals cipherSeed XOR
        // 0x1d520f3b before the final XOR.
        short offset = (short) ((~cipherSeed & 0x1d520f3b | 0xe2adf0c4 & cipherSeed) ^ LazyKeyHolder.getKey());
        int[] classCodes = new int[20];
        StringCursor cursor = new StringCursor("");
        int iList = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            int value = codec.getIndexOf(code);
            // bitwise addition of key and index
            int sum = key;
            int carry = iList;
            // For key 3 and iList 5, sum and carry go 6 and 2, then 4 and 4, then 8 and 0, leaving
            // the ordinary sum 8.
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // (a & b) + (a | b) equals a + b, so the codec index is value + key + iList + offset.
            classCodes[iList] = codec.getValueAt((sum & value) + (value | sum) + offset);
            iList++;
        }
        Class<?> targetClass = Class.forName(new String(classCodes, 0, iList));
        Class[] parameterTypes = new Class[0];
        Object[] arguments = new Object[0];
        int shiftedSeed = LazyKeyHolder.getKey() ^ 0x1b156c2;
        int shiftSeed = LazyKeyHolder.getKey();
        // (~a | ~b) & (a | b) equals a XOR b, so the method-name key is shiftedSeed XOR shiftSeed.
        Method declaredMethod = targetClass.getDeclaredMethod(LibraryLocator.decodeLiteral("", (short) ((~shiftedSeed | ~shiftSeed) & (shiftSeed | shiftedSeed))), parameterTypes);
        Object result;
        try {
            declaredMethod.setAccessible(true);
            result = declaredMethod.invoke(null, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // A null result makes this unboxing throw NullPointerException, and a non-Boolean result
        // throws ClassCastException.
        return (Boolean) result;
    }

    /**
     * Maps each code point through index 2*key + position + index. For example, key 1 at position
     * 2 with index 3 reads slot 7.
     */
    public static String decodeString(String encoded, short key) {
        int[] codes = new int[encoded.length()];
        StringCursor cursor = new StringCursor(encoded);
        int iList = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            int value = codec.getIndexOf(code);
            // bitwise addition of key + key, index and value
            int sum = key + key;
            int carry = iList;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            while (value != 0) {
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            codes[iList] = codec.getValueAt(sum);
            iList++;
        }
        return new String(codes, 0, iList);
    }

    /**
     * Negative input always gives false. Otherwise the result is true only when input is strictly
     * above Defaults2.defaultScale, so an equal value gives false.
     */
    public static boolean exceedsLimit(int input) {
        if (input < 0) {
            return false;
        } else {
            return Defaults2.defaultScale < input;
        }
    }

    /**
     * Stores the value unchecked in the static ReflectiveInvoker.divisor, shared by all its users.
     */
    public static void setThreshold(int threshold) {
        ReflectiveInvoker.divisor = threshold;
    }

    /**
     * Works like decodeString, but the shift 2*key + position is XORed with a KeyTable.keys entry
     * before the index is added. The entry is chosen by position modulo the table length.
     */
    public static String decodeStringXor(String encoded, short key) {
        int[] codes = new int[encoded.length()];
        StringCursor cursor = new StringCursor(encoded);
        int iList = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(code);
            int value = codec.getIndexOf(code);
            short mask = KeyTable.keys[iList % KeyTable.keys.length];
            // (k & k) + (k | k) is k + k, and the next line adds the position in the same way.
            int doubled = (key & key) + (key | key);
            int shifted = (doubled & iList) + (doubled | iList);
            int mixed = ~mask & shifted | ~shifted & mask;
            codes[iList] = codec.getValueAt((mixed & value) + (value | mixed));
            // bitwise increment of the index
            int carry = 1;
            // Starting from 3, iList goes 2, 0 and then 4, where carry reaches 0.
            while (carry != 0) {
                int partial = iList ^ carry;
                carry = (iList & carry) << 1;
                iList = partial;
            }
        }
        return new String(codes, 0, iList);
    }
}
