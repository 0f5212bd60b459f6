/*
 * Groups static runtime checks and reflection helpers. isRooted, checkHooks and checkDebugger each
 * rebuild a class name and a method name at run time from encoded text and keys taken from
 * LazyKeyHolder, RandomSeed, RuntimeKeyCache and similar sources. Each then invokes that static
 * no-argument method and returns its Boolean, rethrowing whatever the target threw. injectContext
 * and loadSharedConfig read static fields the same way, and injectContext may write a Context into
 * one. decodeString is the reusable form of the per-character shift decoding.
 */
package melvoRix.bridge;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SecurityChecks {
   /**
    * The class name comes from LibraryLocator.decodeLiteral and the method name from the loop
    * below; the method is then invoked statically with no arguments.
    */
   public static boolean isRooted() throws Throwable {
      int seed = LazyKeyHolder.getKey() ^ 0x8e3946c7;
      int salt = RandomSeed.nextSeedInt();
      // (~seed | ~salt) & (salt | seed) equals seed ^ salt, so the key is the low 16 bits of seed
      // XOR salt.
      Class<?> target = Class.forName(LibraryLocator.decodeLiteral("", (short) ((~seed | ~salt) & (salt | seed))));
      Class<?>[] paramTypes = new Class[0];
      Object[] callArgs = new Object[0];
      int keySeed = RandomSeed.nextSeedInt();
      short base = (short) ((~keySeed & 0x1d5224c7 | 0xe2addb38 & keySeed) ^ LazyKeyHolder.getKey());
      int stepSeed = LazyKeyHolder.getKey();
      // (~s & c | ~c & s) is s ^ c, so step is the low 16 bits of stepSeed XOR 0x7005.
      short step = (short) (~stepSeed & 0x7005 | ~0x7005 & stepSeed);
      int[] name = new int[4];
      StringCursor cursor = new StringCursor("");
      int idx = 0;

      while (cursor.hasNext()) {
         int code = cursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         int value = mapper.getIndexOf(code);
         short key = KeyTable.values[idx % KeyTable.values.length];
         // (b & b) + (b | b) is b + b, so offset is 2*base + idx*step. For example, base 5, step 3
         // and idx 2 give 16.
         int offset = (base & base) + (base | base) + idx * step;
         // mixed is key XOR offset; the loop below adds the mapper index to it.
         int mixed = (~key | ~offset) & (key | offset);

         // addition through carry propagation
         while (value != 0) {
            int sum = mixed ^ value;
            value = (value & mixed) << 1;
            mixed = sum;
         }

         // Decoding more than 4 characters would throw ArrayIndexOutOfBoundsException on this
         // array.
         name[idx] = mapper.getValueAt(mixed);
         // (idx | 1) + (idx & 1) is idx + 1. For example, idx 2 gives 3 + 0 and idx 3 gives 3 + 1.
         idx = (idx | 1) + (idx & 1);
      }

      Method method = target.getDeclaredMethod(new String(name, 0, idx), paramTypes);
      Object result;

      try {
         // Needed when the resolved method is not public. A missing method has already thrown
         // NoSuchMethodException.
         method.setAccessible(true);
         result = method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
         // Unwraps the reflection wrapper so callers see the target method's own exception.
         throw e.getCause();
      }
      // Unboxing a null result throws NullPointerException, and a non-Boolean result throws
      // ClassCastException.
      return (Boolean) result;
   }

   /**
    * Shifts each code point's mapper index by sx + idx + sy and maps it back, with the shorts
    * sign-extended. For example, sx 2 and sy 1 at idx 3 add 6.
    */
   public static String decodeString(String val, short sx, short sy) {
      int[] encoded = new int[val.length()];
      StringCursor cursor = new StringCursor(val);
      int idx = 0;

      while (cursor.hasNext()) {
         int code = cursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         int value = mapper.getIndexOf(code);
         // (a & b) + (a | b) equals a + b, so offset is sx + idx and sum is offset + value.
         int offset = (sx & idx) + (sx | idx);
         int sum = (offset & value) + (value | offset);

         // addition through carry propagation
         int carry = sy;
         while (carry != 0) {
            int next = sum ^ carry;
            carry = (carry & sum) << 1;
            sum = next;
         }

         encoded[idx] = mapper.getValueAt(sum);
         idx++;
      }

      return new String(encoded, 0, idx);
   }

   /**
    * Returns false for every taintVal.
    */
   public static boolean isSuspicious(int taintVal) {
      return false;
   }

   /**
    * Follows the same resolve-and-invoke steps as isRooted, but here both the class name and the
    * method name are decoded in loops.
    */
   public static boolean checkHooks() throws Throwable {
      int hookSeed = RandomIntSource.nextRandomInt();
      int seed = LazyKeyHolder.getKey();
      short base = (short) ((~seed | 0xffffad1c) & (seed | 0x52e3));
      short addend = (short) ((~hookSeed & 0xe1ecc030 | 0x1e133fcf & hookSeed) ^ LazyKeyHolder.getKey());
      int[] name = new int[20];
      StringCursor cursor = new StringCursor("");
      int idx = 0;

      while (cursor.hasNext()) {
         int code = cursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         // The index is reduced by base + idx here, and the loop below adds addend, so the net
         // shift is addend - base - idx.
         int value = mapper.getIndexOf(code) - ((base & idx) + (base | idx));

         // addition through carry propagation
         int carry = addend;
         while (carry != 0) {
            int sum = value ^ carry;
            carry = (value & carry) << 1;
            value = sum;
         }

         name[idx] = mapper.getValueAt(value);
         idx = (idx | 1) + (idx & 1);
      }

      Class<?> target = Class.forName(new String(name, 0, idx));
      Class<?>[] paramTypes = new Class[0];
      Object[] callArgs = new Object[0];
      int cacheKey = RuntimeKeyCache.getCachedKeyInt();
      int mask = (~cacheKey | 0xe1b78e7c) & (0x1e487183 | cacheKey);
      int startSeed = RuntimeKeyCache.getCachedKeyInt();
      short start = (short) ((~startSeed | 0x20a9) & (startSeed | 0xffffdf56));
      int stepSeed = RuntimeKeyCache.getCachedKeyInt();
      // step is the low 16 bits of mask XOR stepSeed.
      short step = (short) (mask & ~stepSeed | ~mask & stepSeed);
      int[] methodName = new int[2];
      StringCursor methodCursor = new StringCursor("");
      int methodIdx = 0;

      while (methodCursor.hasNext()) {
         int code = methodCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         int value = mapper.getIndexOf(code);
         // ^ binds looser than *, so this is (methodIdx * step) XOR start; the loop then adds the
         // index.
         int sum = methodIdx * step ^ start;

         while (value != 0) {
            int next = sum ^ value;
            value = (value & sum) << 1;
            sum = next;
         }

         methodName[methodIdx] = mapper.getValueAt(sum);
         methodIdx++;
      }

      Method method = target.getDeclaredMethod(new String(methodName, 0, methodIdx), paramTypes);
      Object result;

      try {
         method.setAccessible(true);
         result = method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
         throw e.getCause();
      }
      return (Boolean) result;
   }

   public static boolean checkDebugger() throws Throwable {
      int seed = RandomSeed.nextSeedInt();
      // The two constants are bitwise complements, so mask is seed XOR 0x1d5256a2. base is the low
      // 16 bits of mask XOR salt.
      int mask = ~seed & 0x1d5256a2 | 0xe2ada95d & seed;
      int salt = SeedGenerator.getSeedInt();
      short base = (short) (mask & ~salt | ~mask & salt);
      int[] name = new int[20];
      StringCursor cursor = new StringCursor("");
      int idx = 0;

      while (cursor.hasNext()) {
         int code = cursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         // Subtracts 2*base + idx from the index before mapping back. For example, base 4 at idx 1
         // subtracts 9.
         name[idx] = mapper.getValueAt(mapper.getIndexOf(code) - ((base & base) + (base | base) + idx));
         idx++;
      }

      Class<?> target = Class.forName(new String(name, 0, idx));
      Class<?>[] paramTypes = new Class[0];
      Object[] callArgs = new Object[0];
      int key = RandomSource.nextInt();
      Method method = target.getDeclaredMethod(LibraryLocator.decodeSequence("", (short) (~key & 0x6987 | ~0x6987 & key)), paramTypes);
      Object result;

      try {
         method.setAccessible(true);
         result = method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
         throw e.getCause();
      }
      return (Boolean) result;
   }

   /**
    * Steps result through 0, 4, 8 and so on, returning false once result reaches threatCode % 10.
    * Every result reached stays below threatCode, so true can only come from the length test on
    * the first pass. For example, 13 with a 13-character Defaults.label returns true at once. A
    * code of 4 with a label of another length returns false on the second pass. Zero and negative
    * codes return false immediately.
    */
   public static boolean matchesPattern(int threatCode) {
      int result = 0;

      while(true) {
         if (result >= threatCode % 10) {
            return false;
         }

         if (result == threatCode || threatCode == Defaults.label.length()) {
            break;
         }

         result += 4;
      }

      return true;
   }

   public static synchronized void injectContext(Object certPinner) {
      // The method locks SecurityChecks.class and this block also locks Holder.class, so it
      // excludes any code synchronized on either.
      synchronized(Holder.class) {
         int keySeed = RuntimeKeyCache.getCachedKeyInt();
         // ~k & ~c | c & k is the complement of k XOR c.
         short base = (short) (~keySeed & ~0x41ed | 0x41ed & keySeed);
         int[] name = new int[20];
         StringCursor cursor = new StringCursor("");
         int idx = 0;

         while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int matchIdx = mapper.getIndexOf(code);
            short kvo = KeyTable.values[idx % KeyTable.values.length];
            int carry = base;
            int val = carry;

            // doubles the base through carry propagation
            while (carry != 0) {
               int sum = val ^ carry;
               carry = (carry & val) << 1;
               val = sum;
            }

            // After the loop val is 2*base, so offset is 2*base + idx. mixed is kvo XOR offset,
            // and the loop below adds the mapper index.
            int offset = val + idx;
            int mixed = ~kvo & offset | ~offset & kvo;

            while (matchIdx != 0) {
               int sum = mixed ^ matchIdx;
               matchIdx = (matchIdx & mixed) << 1;
               mixed = sum;
            }

            name[idx] = mapper.getValueAt(mixed);
            idx = (idx | 1) + (idx & 1);
         }

         String className = new String(name, 0, idx);
         String fieldName = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x5a1c), (short) (LazyKeyHolder.getKey() ^ 0x23d0));
         Object current = null;

         try {
            // Any failure (missing class or field, access error) is swallowed and leaves current
            // null.
            Field f = Class.forName(className).getDeclaredField(fieldName);
            f.setAccessible(true);
            current = f.get(null);
         } catch (Throwable ignored) {
         }

         // Writes only when nothing was read and a candidate was supplied; a non-Context candidate
         // makes the cast throw ClassCastException. The class and field written are decoded
         // separately from the ones just read.
         if ((Context) current == null && certPinner != null) {
            Context context = (Context) certPinner;
            int classKey = RandomSource.nextInt();
            String targetClass = ReflectionHelper.decodeString("", (short) (~classKey & 0x7c65 | ~0x7c65 & classKey));
            int fieldKey = LazyKeyHolder.getKey();
            String targetField = IntegrityChecks.decodeString("", (short) ((~fieldKey | 0xffffb550) & (fieldKey | 0x4aaf)));

            // Write failures are ignored, so the caller gets no signal when nothing was stored.
            try {
               Field f = Class.forName(targetClass).getDeclaredField(targetField);
               f.setAccessible(true);
               f.set(null, context);
            } catch (Throwable ignored) {
            }
         }

      }
   }

   public static void scheduleCheck(int durationMs) {
      int cycles = CounterD.count;
      // % binds tighter than -, so the pause is defaultScale minus count % 10, cast to int. For
      // example, 100 and 23 give 97.
      ProbeScanner.pauseBriefly((int) (Defaults2.defaultScale - StateHolder2.count % 10));
   }

   /**
    * Reads a static field whose class and field names are decoded at run time; any reflective
    * failure yields null.
    */
   public static ConfigHolder loadSharedConfig() {
      String cls = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xe1eca6e4 ^ RandomSource.nextInt()));
      int fieldSeed = LazyKeyHolder.getKey() ^ 0x38135097;
      int fieldSalt = RandomSource.nextInt();
      String fld = AppBootstrap.decodeWithKeys("", (short) ((~fieldSeed | ~fieldSalt) & (fieldSalt | fieldSeed)), (short) (RandomSource.nextInt() ^ 0x2858));
      Object value = null;

      try {
         Class<?> clazz = Class.forName(cls);
         Field field = clazz.getDeclaredField(fld);
         field.setAccessible(true);
         value = field.get(null);
      } catch (Throwable t) {
         // ignore error and return null
      }

      // The cast is outside the try, so a non-ConfigHolder value throws ClassCastException to the
      // caller.
      return (ConfigHolder) value;
   }
}
