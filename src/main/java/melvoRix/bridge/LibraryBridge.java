/*
 * Exposes one shared Library through the JSLibrary interface, and execute and createInstance
 * forward straight to it. NativeLibraryBridge.createYQLibrary creates it on the first
 * construction, and later instances reuse the static field.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

public class LibraryBridge extends JSLibrary {
   private static Library library;
   public static final String DECODED_STRING;

   // Decodes the obfuscated string once, at class load.
   static {
      short key = (short)(LazyKeyHolder.getKey() ^ 0x62ce);
      // Room for 16 code points, so index must stay below 16.
      int[] codePoints = new int[16];
      StringCursor reader = new StringCursor("");
      int index = 0;
      while (reader.hasNext()) {
         int codePoint = reader.next();
         FlagsMapper codec = FlagsMapper.forFlags(codePoint);
         int decoded = codec.getIndexOf(codePoint);
         // This loop and the next add without the + operator: XOR gives the sum bits and AND
         // shifted left gives the carries, repeated until no carry remains. So offset becomes key
         // plus key, then plus index; with key 3 and index 2, offset is 8.
         int carry = key;
         int offset = carry;
         while (carry != 0) {
            int sum = offset ^ carry;
            carry = (carry & offset) << 1;
            offset = sum;
         }
         int addend = index;
         while (addend != 0) {
            int sum = offset ^ addend;
            addend = (addend & offset) << 1;
            offset = sum;
         }
         codePoints[index] = codec.getValueAt(decoded - offset);
         index++;
      }
      DECODED_STRING = new String(codePoints, 0, index);
   }

   public LibraryBridge() {
      if (library == null) {
         library = NativeLibraryBridge.createYQLibrary();
      }
   }

   @Override
   public Object[] execute(String methodName, Object[] params) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
      // Interned so that equal method names reach the library as one shared String instance.
      methodName = methodName.intern();
      return library.execute(methodName, params);
   }

   @Override
   public Object createInstance(Object[] args, long id) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      // Requires the shared library to also be a JSLibrary, or the cast throws ClassCastException.
      return ((JSLibrary) library).createInstance(args, id);
   }

   @Override
   public String getNameSpace() {
      return LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0xffff9653));
   }

}
