/*
 * Calls, by reflection, a method taking one String array on a KeyGenParameterSpec.Builder and
 * returns what that call gives back. The class is loaded by a name built through FlagsMapper, and
 * the method name comes from IntegrityChecks.decodeString.
 */
package melvoRix.bridge;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class KeyGenSpecHelper3 {

    public static KeyGenParameterSpec.Builder applyStringArray(KeyGenParameterSpec.Builder builder, String[] values) throws Throwable {
        // builder class name is decoded at runtime
        short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFAA1E);
        int[] codes = new int[53];
        StringCursor iterator = new StringCursor("");
        int length = 0;
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Each index is shifted by twice the key plus the position, and the buffer holds at
            // most 53 code points.
            codes[length] = mapper.getValueAt(key + key + length + mapper.getIndexOf(codePoint));
            length++;
        }
        Class<?> clazz = Class.forName(new String(codes, 0, length));
        Method m = clazz.getMethod(IntegrityChecks.decodeString("", (short) (RandomSource.nextInt() ^ 0x7954)), new Class[] { String[].class });
        Object result;
        try {
            m.setAccessible(true);
            result = m.invoke(builder, new Object[] { values });
        } catch (InvocationTargetException e) {
            // The target's own exception is rethrown rather than the InvocationTargetException
            // wrapping it.
            throw e.getCause();
        }
        // A return value that is not a builder fails this cast with ClassCastException.
        return (KeyGenParameterSpec.Builder) result;
    }
}
