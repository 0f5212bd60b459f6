/*
 * Holds static helpers that share mutable static fields: editField, divisor and rawText must be
 * assigned before the methods that read them, and counter and upperText receive their results.
 * Other helpers rethrow or forward exceptions to ErrorReporter. postToHandler builds three names
 * at runtime and calls the resolved method reflectively. Any failure in that call, checked or not,
 * leaves it unwrapped through a generic rethrow.
 */
package melvoRix.bridge;

import android.content.res.Resources;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveInvoker {
   public static EditText editField = null;
   public static int divisor = 0;
   public static String rawText = null;
   static String upperText;
   static int counter = 42;

   static void throwError(Error e) {
      throw e;
   }

   static void throwNullPointer(NullPointerException e) {
      throw e;
   }

   static void divideCounter() {
      // Integer division truncates toward zero, e.g. 42 / 5 leaves 8; a divisor of 0 throws
      // ArithmeticException.
      counter /= divisor;
   }

   static void showStatusText() {
      // editField must be assigned first, since setText is called on it directly.
      TextView field = editField;
      int key = LazyKeyHolder.getKey() ^ 0xce77c9ea;
      int random = RandomSource.nextInt();
      field.setText(NativeUtils.decodeString("", (short) (key ^ RuntimeKeyCache.getCachedKeyInt()), (short) ((~random | 0x1b1270a) & (0xfe4ed8f5 | random) ^ RuntimeKeyCache.getCachedKeyInt())));
   }

   // Resolves a class, its single parameter type and a method name at runtime, then invokes that method on the handler with the runnable.
   static void postToHandler(Handler handler, Runnable runnable) {
      try {
         int random = RandomSource.nextInt();
         // ~r & C | D & r with D the complement of C is r XOR C, and classKey is then mask XOR
         // randomInt in AND/OR form.
         int mask = ~random & 0xfe4edc6a | 0x1b12395 & random;
         int randomInt = RandomIntSource.nextRandomInt();
         short classKey = (short) ((~mask | ~randomInt) & (randomInt | mask));
         int[] classChars = new int[18];
         StringCursor classCursor = new StringCursor("");
         int classLength = 0;
         while (classCursor.hasNext()) {
            int code = classCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // (k | n) & (~k | ~n) is k XOR n, and the position step is n + 1 written as (n | 1) +
            // (n & 1).
            classChars[classLength] = mapper.getValueAt(mapper.getIndexOf(code) - ((classKey | classLength) & (~classKey | ~classLength)));
            classLength = (classLength | 1) + (classLength & 1);
         }
         Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
         Class[] parameterTypes = new Class[1];
         int seed = RandomIntSource.nextRandomInt();
         int seedMask = ~seed & 0xe1ec83dc | 0x1e137c23 & seed;
         int value = LazyKeyHolder.getKey();
         short typeKey = (short) (seedMask & ~value | ~seedMask & value);
         int stepValue = LazyKeyHolder.getKey();
         short typeStep = (short) (~stepValue & 0x1dff | ~0x1dff & stepValue);
         int[] typeChars = new int[18];
         StringCursor typeCursor = new StringCursor("");
         int typeLength = 0;
         while (typeCursor.hasNext()) {
            int code = typeCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            // KeyTable is cycled by modulo; (k & k) + (k | k) is 2k and (a & b) + (a | b) is a +
            // b, so the shift is tableKey XOR (2*typeKey + position*typeStep), e.g. typeKey 3,
            // step 2, position 1 gives offset 8.
            short tableKey = KeyTable.keys[typeLength % KeyTable.keys.length];
            int doubled = (typeKey & typeKey) + (typeKey | typeKey);
            int step = typeLength * typeStep;
            int offset = (doubled & step) + (doubled | step);
            typeChars[typeLength] = mapper.getValueAt(((~tableKey | ~offset) & (tableKey | offset)) + index);
            typeLength++;
         }
         parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
         Object[] arguments = {runnable};
         int seedKey = SeedGenerator.getSeedInt() ^ 0x4d264c61;
         int seedValue = RandomSeed.nextSeedInt();
         int nameMask = (~seedValue | 0xe2ad9d32) & (0x1d5262cd | seedValue);
         short nameKey = (short) (seedKey ^ LazyKeyHolder.getKey());
         int secure = LazyKeyHolder.getKey();
         short nameOffset = (short) ((~nameMask | ~secure) & (secure | nameMask));
         int[] nameChars = new int[4];
         StringCursor nameCursor = new StringCursor("");
         int nameLength = 0;
         while (nameCursor.hasNext()) {
            int code = nameCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // (k & n) + (k | n) is k + n, so the index moves by nameOffset minus nameKey minus
            // position; the carry loop below then adds 1 to nameLength.
            nameChars[nameLength] = mapper.getValueAt(mapper.getIndexOf(code) - ((nameKey & nameLength) + (nameKey | nameLength)) + nameOffset);
            int carry = 1;
            while (carry != 0) {
               int sum = nameLength ^ carry;
               carry = (nameLength & carry) << 1;
               nameLength = sum;
            }
         }
         Method method = targetClass.getMethod(new String(nameChars, 0, nameLength), parameterTypes);
         try {
            method.setAccessible(true);
            method.invoke(handler, arguments);
            return;
         } catch (InvocationTargetException e) {
            // The reflection wrapper is removed so callers see the invoked method's own exception.
            throw e.getCause();
         }
      } catch (Throwable undeclared) {
         // rethrow lets checked exceptions such as ClassNotFoundException or NoSuchMethodException
         // escape this method without a throws clause.
         throw rethrow(undeclared);
      }
   }

   static void reportNotFound(Resources.NotFoundException e) {
      ErrorReporter.report(e);
   }

   static void reportClassNotFound(ClassNotFoundException e) {
      ErrorReporter.report(e);
   }

   /**
    * The thread argument is not passed on; only the throwable reaches ErrorReporter.
    */
   static void reportUncaught(Thread thread, Throwable e) {
      ErrorReporter.report(e);
   }

   static void uppercaseRawText() {
      // rawText must be assigned first; toUpperCase() without arguments uses the default locale.
      upperText = rawText.toUpperCase();
   }

   static void rethrowNullPointer(NullPointerException e) {
      throw e;
   }

   /**
    * The cast to T is erased, so it never fails at runtime and the original throwable propagates
    * unchanged; the RuntimeException return type only lets callers write throw rethrow(e).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
      throw (T)throwable;
   }
}
