/*
 * Builds a KeyGenParameterSpec from a builder by reflection. It loads a class whose name comes
 * from ProtectionUtils, looks up a public no-argument method named by NativeUtils, invokes that
 * method on the builder and casts the result.
 */
package melvoRix.bridge;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class KeyGenSpecHelper {

    public static KeyGenParameterSpec buildKeyGenSpec(KeyGenParameterSpec.Builder builder) throws Throwable {
        Class<?> builderClass =
                Class.forName(
                        ProtectionUtils.decodeStringKeyed(
                                "", (short) (LazyKeyHolder.getKey() ^ 0xffffa23a),
                                (short) (LazyKeyHolder.getKey() ^ 0xffffbc94)));

        Class<?>[] paramTypes = new Class<?>[] {};
        Object[] args = new Object[] {};

        Method method = builderClass.getMethod(NativeUtils.decodeString("",
                (short) (LazyKeyHolder.getKey() ^ 0x6a67), (short) (LazyKeyHolder.getKey() ^ 0x3a03)), paramTypes);
        Object obj;

        try {
            method.setAccessible(true);
            obj = method.invoke(builder, args);
        } catch (InvocationTargetException ite) {
            // The reflection wrapper is removed, so callers see the exception thrown by the
            // invoked method itself.
            throw ite.getCause();
        }

        // A result that is not a KeyGenParameterSpec fails here with ClassCastException.
        return (KeyGenParameterSpec) obj;
    }
}
