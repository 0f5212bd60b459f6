/*
 * Forwards script library calls to one shared Library delegate, built by NativeLibraryBridge when
 * the first instance is constructed. NAME is built once, at class load, from seeds and a character
 * mapping.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

public class LibraryProxy extends JSLibrary {
   public static final String NAME;
   private static Library delegate;

   public LibraryProxy() {
      // The delegate is static, so every later instance reuses the first one created.
      if (delegate == null) {
         delegate = NativeLibraryBridge.createLibrary();
      }
   }

   @Override
   public final Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
      // The method name is interned before it is forwarded, and the argument array is passed
      // through as it is.
      String name = methodName.intern();
      return delegate.execute(name, args);
   }

   @Override
   public String getNameSpace() {
      // The namespace is rebuilt on each call from two fresh random shorts handed to
      // decryptTextAlt.
      short first = (short)(SecureRandomSource.nextSecureInt() ^ 14138);
      short second = (short)(SecureRandomSource.nextSecureInt() ^ 3082);
      return DecryptionUtil.decryptTextAlt("", first, second);
   }

   // decodes the obfuscated name constant
   static {
      int seed = SeedGenerator.getSeedInt();
      // The two masks are bitwise complements, so mixed equals seed XOR 0x4d2675c1.
      int mixed = ~seed & 0x4d2675c1 | 0xb2d98a3e & seed;
      int otherSeed = RandomSeed.nextSeedInt();
      // This expression equals mixed XOR otherSeed, truncated to a short.
      short shift = (short)((~mixed | ~otherSeed) & (otherSeed | mixed));
      int[] codes = new int[8];
      StringCursor cursor = new StringCursor("");

      int length;
      for(length = 0; cursor.hasNext(); ++length) {
         int code = cursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         int index = mapper.getIndexOf(code);
         // Each character is mapped to its index and moved back by three times shift plus its
         // position, and FlagsMapper.getValueAt wraps the result into range.
         codes[length] = mapper.getValueAt(index - (shift + shift + shift + length));
      }

      NAME = new String(codes, 0, length);
   }
}
