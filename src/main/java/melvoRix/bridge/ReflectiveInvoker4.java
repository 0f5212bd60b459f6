package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvoker4 {
   private ReflectiveInvoker4() {
   }

   public static long invokeStaticLong() throws Throwable {
      int seed = LazyKeyHolder.getKey();
      int mask = ~seed & 0x8e3948bd | 0x71c6b742 & seed;
      int holderKey = LazyKeyHolder.getKey();
      short classShift = (short)(mask & ~holderKey | ~mask & holderKey);
      int[] classChars = new int[20];
      StringCursor classReader = new StringCursor("");
      int classLength = 0;
      while (classReader.hasNext()) {
         int codePoint = classReader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int value = mapper.getIndexOf(codePoint);
         int offset = classShift + classShift + classShift;
         int carry = classLength;
         // adds the index to the offset bit by bit
         while (carry != 0) {
            int sum = offset ^ carry;
            carry = (offset & carry) << 1;
            offset = sum;
         }
         classChars[classLength] = mapper.getValueAt(value - offset);
         classLength++;
      }
      Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
      Class[] parameterTypes = new Class[0];
      Object[] arguments = new Object[0];

      int mixed = RandomIntSource.nextRandomInt() ^ 0xe1ecbad4;
      int firstRandom = RandomSource.nextInt();
      short methodShift = (short)(mixed & ~firstRandom | ~mixed & firstRandom);
      int secondRandom = RandomSource.nextInt();
      short methodOffset = (short)(~secondRandom & 0x3d09 | ~0x3d09 & secondRandom);
      int[] methodChars = new int[5];
      StringCursor methodReader = new StringCursor("");
      int methodLength = 0;
      while (methodReader.hasNext()) {
         int codePoint = methodReader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int value = mapper.getIndexOf(codePoint);
         int total = (methodShift & methodLength) + (methodShift | methodLength);
         // adds the decoded value to the total bit by bit
         while (value != 0) {
            int sum = total ^ value;
            value = (value & total) << 1;
            total = sum;
         }
         methodChars[methodLength] = mapper.getValueAt(total - methodOffset);
         methodLength++;
      }
      Method declaredMethod = targetClass.getDeclaredMethod(new String(methodChars, 0, methodLength), parameterTypes);

      Object result;
      try {
         declaredMethod.setAccessible(true);
         result = declaredMethod.invoke(null, arguments);
      } catch (InvocationTargetException e) {
         throw e.getCause();
      }
      return (Long)result;
   }
}
