/*
 * When run, loads a class whose name is built at run time and builds a method name of at most two
 * code points the same way. It then invokes that no-argument static method reflectively after
 * making it accessible. An InvocationTargetException is unwrapped to its cause, and rethrow lets
 * that cause or any other failure escape run unchanged, checked exceptions included.
 */
package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvoker3 implements Runnable
{
  @Override
  public final void run()
  {
    try
    {
      int classKey = LazyKeyHolder.getKey();
      // The expression ~k & c | ~c & k equals k ^ c, so the class-name key is the lazy key XOR
      // 0x5cc6, cut to a short.
      Class<?> targetClass = Class.forName(ReflectionHelper.decodeStringXor("", (short)(~classKey & 0x5cc6 | ~0x5cc6 & classKey)));
      Class[] parameterTypes = new Class[0];
      Object[] arguments = new Object[0];
      int seed = LazyKeyHolder.getKey();
      // The constants are complements, so mask is seed ^ 0x8e3942c7. step below, (~mask | ~k) & (k
      // | mask), also reduces to mask ^ k.
      int mask = ~seed & 0x8e3942c7 | 0x71c6bd38 & seed;
      int offsetKey = LazyKeyHolder.getKey();
      short offset = (short)(~offsetKey & 0x4ef4 | ~0x4ef4 & offsetKey);
      int stepKey = LazyKeyHolder.getKey();
      short step = (short)((~mask | ~stepKey) & (stepKey | mask));
      int[] codePoints = new int[2];
      StringCursor cursor = new StringCursor("");
      int length = 0;
      while (true)
      {
        boolean hasNext = cursor.hasNext();
        int carry = 1;
        if (!hasNext)
        {
          break;
        }
        int ch = cursor.next();
        FlagsMapper mapper = FlagsMapper.forFlags(ch);
        codePoints[length] = mapper.getValueAt(mapper.getIndexOf(ch) - (length * step ^ offset));
        // increments length by one using bitwise addition
        while (carry != 0)
        {
          int sum = length ^ carry;
          carry = (length & carry) << 1;
          length = sum;
        }
      }
      Method method = targetClass.getDeclaredMethod(new String(codePoints, 0, length), parameterTypes);
      try
      {
        method.setAccessible(true);
        // A null target works only for a static method. An instance method would throw
        // NullPointerException, which passes out through rethrow.
        method.invoke(null, arguments);
        return;
      }
      catch (InvocationTargetException exception)
      {
        throw exception.getCause();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
