/*
 * Converts byte arrays to hex and back. toHex looks up each nibble in the HEX_DIGITS table built
 * once in the static block. fromHex reads the string two characters at a time. For each character
 * it builds a class name and a method name from keys supplied by LazyKeyHolder.getKey(), calls
 * that static method reflectively, and combines the two returned digit values into one byte.
 */
package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public class HexCodec
{
    private static final byte[] HEX_DIGITS;

    public static byte[] toHex(final byte[] array) {
        final int length = array.length;
        // Two output bytes per input byte, so for example 3 bytes give 6.
        final byte[] array2 = new byte[length * 2];
        for (int i = 0; i < length; ++i) {
            // Masking turns a signed byte into 0..255, so -1 becomes 255 and selects table entries
            // 15 and 15.
            final int n = 0xFF & array[i];
            // The high nibble is written first, so 0xAB gives the entry for 10 followed by the
            // entry for 11.
            array2[2 * i] = HexCodec.HEX_DIGITS[n >>> 4];
            array2[2 * i + 1] = HexCodec.HEX_DIGITS[n & 0xF];
        }
        return array2;
    }

    public static byte[] fromHex(final String s) throws Throwable {
        final int length = s.length();
        // Each byte needs a character pair. With an odd length such as 3, the last pass reads
        // index 3 at the low-digit step and throws StringIndexOutOfBoundsException.
        final byte[] array = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            final char highChar = s.charAt(i);
            // The key, step and class name are rebuilt on every pass. Each code point from the
            // cursor is mapped by FlagsMapper: its index is shifted back by key plus position plus
            // step, then turned back into a character.
            final int classKeySeed = LazyKeyHolder.getKey();
            final short classKey = (short) (~classKeySeed & 0x255c | ~0x255c & classKeySeed);
            final int classStepSeed = LazyKeyHolder.getKey();
            final short classStep = (short) ((~classStepSeed | 0xffff9a93) & (classStepSeed | 0x656c));
            final int[] classChars = new int[19];
            final StringCursor classReader = new StringCursor("");
            int classLength = 0;
            while (classReader.hasNext()) {
                final int codePoint = classReader.next();
                final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                classChars[classLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (classKey + classLength) - classStep);
                classLength++;
            }
            // Class.forName failures propagate unchanged through the `throws Throwable` clause.
            final Class<?> highClass = Class.forName(new String(classChars, 0, classLength));
            final Method highMethod = highClass.getDeclaredMethod(NativeUtils.decodeString("",
                    (short) (LazyKeyHolder.getKey() ^ 0x242d), (short) (LazyKeyHolder.getKey() ^ 0x551c)), char.class);
            final Object highResult;
            try {
                highMethod.setAccessible(true);
                // A null receiver means a static call, and the char argument is boxed
                // automatically.
                highResult = highMethod.invoke(null, highChar);
            } catch (InvocationTargetException e) {
                // Unwrapping rethrows the digit method's own exception, so callers never see the
                // reflection wrapper.
                throw e.getCause();
            }
            final int highDigit = (Integer) highResult;

            final char lowChar = s.charAt(i + 1);
            final int lowClassSeed = LazyKeyHolder.getKey();
            final short lowClassKey = (short) (~lowClassSeed & 0x285 | ~0x285 & lowClassSeed);
            final int[] lowClassChars = new int[19];
            final StringCursor lowClassReader = new StringCursor("");
            int lowClassLength = 0;
            while (lowClassReader.hasNext()) {
                final int codePoint = lowClassReader.next();
                final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                // The low-digit class name uses a different shift: the key XORed with the
                // position, with no separate step.
                lowClassChars[lowClassLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (lowClassKey ^ lowClassLength));
                lowClassLength++;
            }
            final Class<?> lowClass = Class.forName(new String(lowClassChars, 0, lowClassLength));
            final int nameKeySeed = LazyKeyHolder.getKey();
            final short nameKey = (short) (~nameKeySeed & 0x7086 | ~0x7086 & nameKeySeed);
            final int nameStepSeed = LazyKeyHolder.getKey();
            final short nameStep = (short) ((~nameStepSeed | 0xffffb9ec) & (nameStepSeed | 0x4613));
            final int[] nameChars = new int[2];
            final StringCursor nameReader = new StringCursor("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                final int codePoint = nameReader.next();
                final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                final int decoded = codec.getIndexOf(codePoint);
                // Unlike the class names, the method name adds a KeyTable entry mixed with twice
                // the key and a position-scaled step.
                final int mask = KeyTable.values[nameLength % KeyTable.values.length]
                        ^ nameKey + nameKey + nameLength * nameStep;
                nameChars[nameLength] = codec.getValueAt(mask + decoded);
                nameLength++;
            }
            final Method lowMethod = lowClass.getDeclaredMethod(new String(nameChars, 0, nameLength), char.class);
            final Object lowResult;
            try {
                lowMethod.setAccessible(true);
                lowResult = lowMethod.invoke(null, lowChar);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            final int lowDigit = (Integer) lowResult;
            // For example, digits 10 and 15 give 175, which the byte cast stores as -81.
            array[i / 2] = (byte) (highDigit * 16 + lowDigit);
        }
        return array;
    }

    // value of a single hex digit, or -1
    private static int digitValue(final char c) {
        if ('0' <= c && c <= '9') {
            return c - '0';
        }
        if ('A' <= c) {
            final int key = LazyKeyHolder.getKey();
            if (c <= (~key & 0x318832B6 | 0xCE77CD49 & key)) {
                return c - 'A' + 10;
            }
        }
        if ('a' <= c) {
            final int key = LazyKeyHolder.getKey();
            if (c <= (~key & 0x38135F01 | 0xC7ECA0FE & key)) {
                return c - 'a' + 10;
            }
        }
        return -1;
    }

    static {
        // toHex indexes this table with values 0..15, so the decoded literal must produce at least
        // 16 UTF-8 bytes.
        HEX_DIGITS = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7551)).getBytes(StandardCharsets.UTF_8);
    }
}
