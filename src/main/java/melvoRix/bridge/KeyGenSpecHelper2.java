/*
 * Calls, by reflection, a one-int method on the given KeyGenParameterSpec.Builder and returns the
 * builder that call yields. The class and method names come from decoding calls at run time.
 */
package melvoRix.bridge;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class KeyGenSpecHelper2 {

    public static KeyGenParameterSpec.Builder setIntOption(KeyGenParameterSpec.Builder builder, int value) throws Throwable {
        Class<?> cls = Class.forName(ProtectionUtils.decodeStringKeyed("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffb91f), (short) (RandomIntSource.nextRandomInt() ^ 0xffffc52f)));
        Class[] parTypes = {Integer.TYPE};
        Object[] parVaules = {Integer.valueOf(value)};
        Method method = cls.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1db0)), parTypes);
        try {
            method.setAccessible(true);
            return (KeyGenParameterSpec.Builder) method.invoke(builder, parVaules);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
    }

}
