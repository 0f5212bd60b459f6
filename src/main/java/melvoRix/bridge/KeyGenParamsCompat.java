/*
 * Invokes, through reflection, a builder method that takes a String[] on a
 * KeyGenParameterSpec.Builder, and returns the builder that call returns. Both the class name and
 * the method name are built at runtime.
 */
package melvoRix.bridge;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class KeyGenParamsCompat {
    public static KeyGenParameterSpec.Builder applyStringArray(KeyGenParameterSpec.Builder builder, String[] values) throws Throwable {
        // The class is loaded by name, so a failed lookup surfaces as ClassNotFoundException
        // through the throws Throwable clause.
        Class builderClass = Class.forName(AppBootstrap.decodeWithKeys("", (short)(LazyKeyHolder.getKey() ^ 6105), (short)(LazyKeyHolder.getKey() ^ 11012)));
        Class[] parameterTypes = new Class[]{String[].class};
        Object[] arguments = new Object[]{values};
        short key = (short)(LazyKeyHolder.getKey() ^ 5420);
        short offset = (short)(LazyKeyHolder.getKey() ^ 16417);
        int[] chars = new int[13];
        StringCursor cursor = new StringCursor("");

        // Decodes the name of the builder method to call.
        int length;
        int codePoint;
        for(length = 0; cursor.hasNext(); length++) {
            codePoint = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Each index is shifted by offset - (key + length). The chars buffer holds at most 13
            // code points.
            chars[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + length) + offset);
        }

        Method method = builderClass.getMethod(new String(chars, 0, length), parameterTypes);

        try {
            method.setAccessible(true);
            // The returned builder replaces the one passed in, so callers must use the returned
            // value.
            builder = (KeyGenParameterSpec.Builder)method.invoke(builder, arguments);
        } catch (InvocationTargetException e) {
            // Unwrapping the InvocationTargetException lets callers see the exception the builder
            // method actually threw.
            throw e.getCause();
        }

        return builder;
    }
}
