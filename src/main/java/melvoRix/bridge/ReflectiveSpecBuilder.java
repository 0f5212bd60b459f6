/*
 * Builds a KeyGenParameterSpec by reflection. A class whose name is decoded at run time is loaded,
 * and a public no-argument method named by a second decoded string is looked up and invoked on the
 * given builder. The result is cast to the spec.
 */
package melvoRix.bridge;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveSpecBuilder {
   public static KeyGenParameterSpec buildReflective(KeyGenParameterSpec.Builder builder) throws Throwable {
      short seed = (short)(LazyKeyHolder.getKey() ^ 0x7fbe);
      // decode the protected class name code point by code point
      int[] decoded = new int[53];
      StringCursor reader = new StringCursor("");
      int length = 0;
      while (reader.hasNext()) {
         int codePoint = reader.next();
         FlagsMapper codec = FlagsMapper.forFlags(codePoint);
         decoded[length] = codec.getValueAt(seed + seed + seed + length + codec.getIndexOf(codePoint));
         length++;
      }
      Class<?> clazz = Class.forName(new String(decoded, 0, length));
      Class[] argTypes = new Class[0];
      Object[] args = new Object[0];
      Method build = clazz.getMethod(
         NativeUtils.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 0x561d), (short)(SeedGenerator.getSeedInt() ^ 0x78bb)), argTypes
      );

      try {
         build.setAccessible(true);
         return (KeyGenParameterSpec)build.invoke(builder, args);
      } catch (InvocationTargetException e) {
         // Unwrapping the reflection wrapper lets callers see the invoked method's own exception,
         // which is why the method declares Throwable.
         throw e.getCause();
      }
   }
}
