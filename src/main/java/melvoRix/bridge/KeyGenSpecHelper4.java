/*
 * Calls one method on a KeyGenParameterSpec.Builder by reflection. It loads the class named by
 * LibraryLocator.decodeLiteral and builds the method name one character at a time. It then looks
 * up that method with a single String[] parameter and invokes it with the given array, returning
 * the builder the method yields.
 */
package melvoRix.bridge;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class KeyGenSpecHelper4 {

    /**
     * Calls a builder method that takes a String array through reflection.
     *
     * @param builder builder
     * @param strings strings
     * @return result
     * @throws Throwable if thrown
     */
    public static KeyGenParameterSpec.Builder invokeBuilderMethod(KeyGenParameterSpec.Builder builder, String[] strings) throws Throwable {
        Class<?> builderCls = Class.forName(
                LibraryLocator.decodeLiteral(
                        "",
                        (short) (LazyKeyHolder.getKey() ^ 0xffffce4d)
                )
        );
        Class<?>[] paramTypes = {String[].class};
        Object[] args = {strings};
        short shift = (short) (SeedSourceE.nextSecureInt() ^ 0xa60);
        short offset = (short) (SeedSourceE.nextSecureInt() ^ 0x7850);
        int[] chars = new int[21];
        StringCursor cursor = new StringCursor("");
        int i = 0;
        while (cursor.hasNext()) {
            int c = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(c);
            // Each character's FlagsMapper index is shifted down by shift + i + offset; for
            // example, index 10 with shift 3 and offset 2 at i = 1 gives 4. The name must fit in
            // the 21-slot buffer.
            chars[i] = mapper.getValueAt(mapper.getIndexOf(c) - (shift + i) - offset);
            i++;
        }
        Method m = builderCls.getMethod(new String(chars, 0, i), paramTypes);
        try {
            m.setAccessible(true);
            return (KeyGenParameterSpec.Builder) m.invoke(builder, args);
        } catch (InvocationTargetException e) {
            // Rethrows the exception the invoked method threw, not the reflective wrapper.
            throw e.getCause();
        }
    }
}
