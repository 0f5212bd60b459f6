/*
 * Gets a directory File by calling, through reflection, a no-argument method on the given Context,
 * with the class name and the method name put together at run time. Each name is built one
 * character at a time. A StringCursor walks the source text, and FlagsMapper.forFlags picks a
 * mapper for each character. The character is then replaced by the mapper's value at its index,
 * shifted by an amount that depends on its position and on a key taken from
 * LazyKeyHolder.getKey(). Every failure, checked or unchecked, leaves through rethrow.
 */
package melvoRix.bridge;

import android.content.Context;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionFileResolver {
   public static File resolveFileDir(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      try {
         String encoded = new String();
         // The class key mixes the shared key with a constant; the character at position i then
         // adds classKey XOR i to its index.
         short classKey = (short)(LazyKeyHolder.getKey() ^ 22808);
         // The buffer holds 23 characters, so a longer source throws
         // ArrayIndexOutOfBoundsException, which is rethrown like any other failure.
         int[] classChars = new int[23];
         StringCursor classCursor = new StringCursor(encoded);

         int length;
         for(length = 0; classCursor.hasNext(); ++length) {
            int code = classCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            int mask = classKey ^ length;
            classChars[length] = mapper.getValueAt(mask + index);
         }

         // Only the first length characters are used, so the unfilled end of the buffer never
         // reaches the name.
         Class<?> type = Class.forName(new String(classChars, 0, length));
         Class[] parameterTypes = new Class[0];
         Object[] arguments = new Object[0];
         encoded = new String();
         short methodKey = (short)(LazyKeyHolder.getKey() ^ 27883);
         int[] methodChars = new int[19];
         StringCursor methodCursor = new StringCursor(encoded);

         for(length = 0; methodCursor.hasNext(); ++length) {
            int code = methodCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            // For the method name the shift is subtracted and grows by one with each position:
            // position i subtracts twice methodKey plus i.
            int shift = methodKey + methodKey + length;
            methodChars[length] = mapper.getValueAt(index - shift);
         }

         // getMethod finds only public methods, including inherited ones, and the empty parameter
         // list must match the empty argument array used for the call.
         Method method = type.getMethod(new String(methodChars, 0, length), parameterTypes);

         try {
            method.setAccessible(true);
            // The method is invoked on the context itself, so it must belong to the context's
            // class or a supertype, and its result must be a File or null, or the cast throws.
            File dir = (File)method.invoke(context, arguments);
            return dir;
         } catch (InvocationTargetException e) {
            // Unwraps the exception thrown inside the invoked method, so callers see the real
            // cause and not the reflection wrapper.
            throw e.getCause();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the throwable leaves unchanged; the
      // RuntimeException return type exists only so callers can write throw.
      throw (T) thrown;
   }
}
