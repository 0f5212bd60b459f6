/*
 * Calls a setter that takes a String[] on a KeyGenParameterSpec.Builder by reflection. The class
 * name and the method name are rebuilt at run time from key-derived values, the method is looked
 * up with a single String[] parameter and invoked on the given builder, and the builder it returns
 * is passed back.
 */
package melvoRix.bridge;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class KeyGenSpecReflector {

    // Reflectively invokes a String[] setter on the builder
    public static KeyGenParameterSpec.Builder invokeWithStringArray(
            KeyGenParameterSpec.Builder builder, 
            String[] args) throws Throwable {
        
        // The class is loaded by a name decoded with a key XORed from LazyKeyHolder.
        Class<?> clazz = Class.forName(AppBootstrap.decodeWithKey("", (short) (0x57a1 ^ LazyKeyHolder.getKey())));
        short shift = (short) (SeedGenerator.getSeedInt() ^ 0x10b7);
        short offset = (short) (SeedGenerator.getSeedInt() ^ 0x6ed8);
        int[] codes = new int[13];
        StringCursor chars = new StringCursor("");
        int i = 0;
        while (chars.hasNext()) {
            int c = chars.nextChar();
            FlagsMapper codec = FlagsMapper.forFlags(c);
            // Each character is mapped through its FlagsMapper codec, with its index moved back by
            // shift plus its position plus offset, so character i shifts by shift + i + offset.
            codes[i] = codec.getValueAt(codec.getIndexOf(c) - (shift + i) - offset);
            i++;
        }
        Method method = clazz.getMethod(new String(codes, 0, i), String[].class);
        try {
            method.setAccessible(true);
            // The array is wrapped in an Object[] so invoke passes it as the single String[]
            // argument instead of spreading its elements as separate arguments.
            return (KeyGenParameterSpec.Builder) method.invoke(builder, new Object[] { args });
        } catch (InvocationTargetException e) {
            // Rethrows the setter's own exception in place of the reflective wrapper, so callers
            // see what the setter threw.
            throw e.getCause();
        }
    }
}
