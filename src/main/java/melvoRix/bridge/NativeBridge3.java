/*
 * Holds static native entry points plus two reflective setup paths that touch static fields of
 * other classes. Every class, method and field name is computed at run time: a short key is
 * derived from LazyKeyHolder, RandomSource, SeedGenerator or RuntimeKeyCache mixed with a
 * constant, then each source character is remapped through a FlagsMapper at an index shifted by
 * that key and its position. The static initializer runs once on class load, and ensureInitialized
 * uses a Boolean field of another class as a loaded flag so its one-argument call runs only until
 * that flag is set. Reflection failures on field reads and writes are swallowed, while failed
 * method lookups or calls propagate.
 */
package melvoRix.bridge;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public final class NativeBridge3 {
  private static String cachedValue;
  private static boolean flag;

  // Resolves a value by reflection, stores it, clears a flag and invokes a start method.
  static {
    try {
      // If getKey returns the same value on both calls, t0 XOR t1 cancels it and the key equals
      // the constant's low 16 bits; (t0 & ~t1 | ~t0 & t1) is just XOR written out.
      int t0 = LazyKeyHolder.getKey() ^ 0x3813261B;
      int t1 = LazyKeyHolder.getKey();
      Class<?> cls = Class.forName(ReflectionHelper.decodeString("", (short)(t0 & ~t1 | ~t0 & t1)));
      Class<?>[] argTypes = new Class[0];
      Object[] args = new Object[0];
      short methodKey = (short)(RandomIntSource.nextRandomInt() ^ 0xFFFFB3F1);
      int[] methodChars = new int[3];
      int n = 0;
      // Each character's FlagsMapper index is moved back by an offset of 3 * methodKey + n, then
      // mapped back to a character by the same FlagsMapper.
      for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); ) {
        int c = cursor.nextValue();
        FlagsMapper flags = FlagsMapper.forFlags(c);
        int index = flags.getIndexOf(c);
        // methodKey * 3 + n, added bit by bit
        int y = methodKey;
        // Each loop is addition without +: XOR gives the sum bits and the shifted AND the carry,
        // repeated until no carry is left; e.g. 5 and 3 go 6 carry 2, 4 carry 4, 0 carry 8, 8
        // carry 0.
        int x = y;
        while (y != 0) {
          int sum = x ^ y;
          y = (y & x) << 1;
          x = sum;
        }
        // (x & m) + (x | m) equals x + m for any ints, since shared bits appear in both terms;
        // e.g. x=6, m=3 gives 2 + 7 = 9.
        x = (x & methodKey) + (x | methodKey);
        y = n;
        while (y != 0) {
          int sum = x ^ y;
          y = (x & y) << 1;
          x = sum;
        }
        methodChars[n] = flags.getValueAt(index - x);
        n += 1;
      }
      // getDeclaredMethod finds only methods declared on cls itself, private ones included, which
      // is why setAccessible is needed before the call.
      Method method = cls.getDeclaredMethod(new String(methodChars, 0, n), argTypes);
      Object result;
      try {
        method.setAccessible(true);
        // A null receiver works only for a static method; an instance method would throw
        // NullPointerException.
        result = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping rethrows the invoked method's own exception, which the outer catch then
        // throws unchecked.
        throw e.getCause();
      }
      // The invoked method must return a String or null, or the cast throws ClassCastException and
      // aborts the initializer.
      String value = (String) result;
      int t2 = LazyKeyHolder.getKey();
      int t3 = LazyKeyHolder.getKey();
      // Both keys are getKey XOR a constant: the second form (~t | c) & (t | ~c) is XOR, since
      // 0xA54C and 0x5AB3 are 16-bit complements.
      String targetClass = NativeUtils.decodeString("",
          (short)(~t2 & 0x6A80 | ~0x6A80 & t2), (short)((~t3 | 0xFFFFA54C) & (t3 | 0x5AB3)));
      int t4 = RuntimeKeyCache.getCachedKeyInt();
      // This key is the complement of t4 XOR 0x31C0, an XNOR rather than the plain XOR used
      // elsewhere.
      String targetField = LibraryLocator.decodeLiteral("", (short)(~t4 & ~0x31C0 | 0x31C0 & t4));
      try {
        // A missing class or field, or a type mismatch, is swallowed, so setup continues without
        // the stored value.
        Field field = Class.forName(targetClass).getDeclaredField(targetField);
        field.setAccessible(true);
        field.set(null, value);
      } catch (Throwable ignored) {
      }
      short flagKey = (short)(LazyKeyHolder.getKey() ^ 0x6F96);
      int[] flagClassChars = new int[20];
      n = 0;
      for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); ) {
        int c = cursor.nextValue();
        FlagsMapper flags = FlagsMapper.forFlags(c);
        int index = flags.getIndexOf(c);
        // flagKey + n, added bit by bit
        int x = flagKey;
        int y = n;
        while (y != 0) {
          int sum = x ^ y;
          y = (y & x) << 1;
          x = sum;
        }
        // (x & index) + (index | x) is x + index by the same AND/OR identity, so this name adds
        // its offset where the method name subtracted it.
        flagClassChars[n] = flags.getValueAt((x & index) + (index | x));
        n += 1;
      }
      String flagClass = new String(flagClassChars, 0, n);
      int t5 = LazyKeyHolder.getKey();
      String flagField = AppBootstrap.decodeWithKey("\n\t", (short)(~t5 & 0x5D1 | ~0x5D1 & t5));
      // Field.set unboxes a Boolean into a static boolean field, or stores it directly into a
      // Boolean field.
      Boolean flagValue = false;
      try {
        Field field = Class.forName(flagClass).getDeclaredField(flagField);
        field.setAccessible(true);
        field.set(null, flagValue);
      } catch (Throwable ignored) {
      }
      int t6 = RandomSource.nextInt();
      int t7 = RandomSource.nextInt();
      // Unlike the two field writes, a missing start class or method is not caught locally and
      // ends class initialization.
      Class<?> startClass = Class.forName(NativeUtils.decodeString("", (short)(~t6 & 0x5C8B | ~0x5C8B & t6),
          (short)((~t7 | 0xFFFFB6E5) & (t7 | 0x491A))));
      Class<?>[] startArgTypes = new Class[0];
      Object[] startArgs = new Object[0];
      Method startMethod = startClass.getDeclaredMethod(ProtectionUtils.decodeString("",
          (short)(LazyKeyHolder.getKey() ^ 0x27F), (short)(LazyKeyHolder.getKey() ^ 0x4EF7)), startArgTypes);
      try {
        startMethod.setAccessible(true);
        startMethod.invoke(null, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
    } catch (Throwable thrown) {
      // A static initializer cannot throw checked exceptions, so sneakyThrow passes any throwable
      // on; the JVM wraps non-Error throwables in ExceptionInInitializerError, and later uses of
      // the class fail with NoClassDefFoundError.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Private constructor: the class only groups static members.
   */
  private NativeBridge3() {
  }

  /**
   * Native methods need a loaded library that binds them; calling one before that throws
   * UnsatisfiedLinkError.
   */
  public static native void Eyk();

  public static native void JpU();

  public static native long JwcA(long left, long right, long salt);

  public static native void KnZ();

  public static native void RHM();

  public static native void RiV();

  public static native void SHW();

  public static native boolean XQEG();

  public static native long XgPJriu(long handle);

  public static native String aFflRnmO(int index);

  public static native void bHcYjx();

  public static native long cluVd();

  public static native boolean fhnuMI();

  public static native Set ifPusW(byte[] payload);

  public static native boolean lKMoET(long handle);

  /**
   * Builds a string by shifting each source character's FlagsMapper index back by t1 XOR n; at
   * most ten values fit the buffer.
   */
  public static String decodeText() {
    int t0 = RandomSource.nextInt();
    // (~t0 | 0xFFFFE55A) & (t0 | 0x1AA5) is t0 XOR 0x1AA5, the two constants being 16-bit
    // complements.
    short t1 = (short)((~t0 | 0xFFFFE55A) & (t0 | 0x1AA5));
    int[] chars = new int[10];
    int n = 0;
    for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); ) {
      int c = cursor.nextValue();
      FlagsMapper flags = FlagsMapper.forFlags(c);
      // (t1 | n) & (~t1 | ~n) is t1 XOR n, so the shift differs for every position.
      chars[n] = flags.getValueAt(flags.getIndexOf(c) - ((t1 | n) & (~t1 | ~n)));
      n += 1;
    }
    return new String(chars, 0, n);
  }

  public static native long qoKYgWsS(Method method);

  // Runs the one-time setup unless the loaded flag is already set, then invokes a method by reflection.
  private static synchronized void ensureInitialized() throws Throwable {
    // This monitor is the same one the synchronized method already holds; Java locks are
    // reentrant, so the flag check and the setup run as one locked step.
    synchronized (NativeBridge3.class) {
      short loaderKey = (short)(LazyKeyHolder.getKey() ^ 0x36B7);
      int t1 = LazyKeyHolder.getKey();
      String loaderClassName = AppBootstrap.decodeWithKeys("", loaderKey, (short)(~t1 & 0x23C3 | ~0x23C3 & t1));

      short flagKey = (short)(LazyKeyHolder.getKey() ^ 0x1781);
      int t3 = LazyKeyHolder.getKey();
      short flagKey2 = (short)((~t3 | 0xFFFF9F59) & (t3 | 0x60A6));
      String loadedFlagName = ProtectionUtils.decodeString("", flagKey, flagKey2);

      Object loaded = null;
      try {
        Class<?> cls = Class.forName(loaderClassName);
        Field field = cls.getDeclaredField(loadedFlagName);
        field.setAccessible(true);
        // Any lookup failure leaves loaded null.
        loaded = field.get(null);
      } catch (Throwable ignored) {
      }
      // Unboxing throws NullPointerException if loaded is null, so the flag field must exist and
      // hold a Boolean.
      if (!(Boolean) loaded) {
        int t4 = LazyKeyHolder.getKey();
        // The key is t4 XOR 0x542, and nameStep below is t5 XOR 0x259B, by the complement-constant
        // form.
        short nameKey = (short)((~t4 | 0xFFFFFABD) & (t4 | 0x542));
        int t5 = LazyKeyHolder.getKey();
        short nameStep = (short)((~t5 | 0xFFFFDA64) & (t5 | 0x259B));
        int[] holderChars = new int[20];
        int n = 0;
        for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); ) {
          int c = cursor.nextValue();
          FlagsMapper flags = FlagsMapper.forFlags(c);
          int index = flags.getIndexOf(c);
          // (n * nameStep ^ nameKey) + index, added bit by bit
          int x = n * nameStep ^ nameKey;
          // Here index itself is the carry register, so it ends at zero and x holds the sum.
          while (index != 0) {
            int sum = x ^ index;
            index = (index & x) << 1;
            x = sum;
          }
          holderChars[n] = flags.getValueAt(x);
          n += 1;
        }
        String holderClassName = new String(holderChars, 0, n);

        int t7 = SeedGenerator.getSeedInt();
        short fieldKey = (short)(~t7 & 0x57D1 | ~0x57D1 & t7);
        short fieldKey2 = (short)(SeedGenerator.getSeedInt() ^ 0x538E);
        int[] holderFieldChars = new int[2];
        n = 0;
        for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); ) {
          int c = cursor.nextValue();
          FlagsMapper flags = FlagsMapper.forFlags(c);
          int x = fieldKey + n + flags.getIndexOf(c);
          // x already holds fieldKey + n + index, and the AND/OR identity adds fieldKey2, giving
          // the full offset.
          holderFieldChars[n] = flags.getValueAt((x & fieldKey2) + (x | fieldKey2));
          n += 1;
        }
        String holderFieldName = new String(holderFieldChars, 0, n);
        Object storedValue = null;
        try {
          Field field = Class.forName(holderClassName).getDeclaredField(holderFieldName);
          field.setAccessible(true);
          storedValue = field.get(null);
        } catch (Throwable ignored) {
        }
        // A missing field leaves storedValue null, so the method below gets a null argument
        // instead of failing here.
        String argument = (String) storedValue;

        int t8 = LazyKeyHolder.getKey();
        short classKey = (short)(~t8 & 0x5EF0 | ~0x5EF0 & t8);
        int[] classChars = new int[20];
        n = 0;
        for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); ) {
          int c = cursor.nextValue();
          FlagsMapper flags = FlagsMapper.forFlags(c);
          // The offset is classKey XOR n, so positions differ only in the key's low bits that n
          // flips.
          classChars[n] = flags.getValueAt((classKey ^ n) + flags.getIndexOf(c));
          n += 1;
        }
        Class<?> cls = Class.forName(new String(classChars, 0, n));
        Class<?>[] argTypes = new Class[1];
        int t9 = LazyKeyHolder.getKey();
        // The single parameter type is also resolved by name and must accept the String argument,
        // or invoke throws IllegalArgumentException.
        argTypes[0] = Class.forName(ReflectionUtil.decodeStringWithShift("", (short)(~t9 & 0x6AEF | ~0x6AEF & t9)));
        Object[] args = new Object[]{argument};
        int t10 = RandomIntSource.nextRandomInt();
        // With 0x6467 and 0x9B98 being complements, this key is the XNOR of t10 and 0x9B98.
        short methodKey = (short)((~t10 | 0x6467) & (t10 | 0xFFFF9B98));
        int[] methodChars = new int[2];
        n = 0;
        for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); ) {
          int c = cursor.nextValue();
          FlagsMapper flags = FlagsMapper.forFlags(c);
          int index = flags.getIndexOf(c);
          // methodKey + n, added bit by bit
          int x = methodKey;
          int y = n;
          while (y != 0) {
            int sum = x ^ y;
            y = (x & y) << 1;
            x = sum;
          }
          methodChars[n] = flags.getValueAt(index - x);
          n += 1;
        }
        Method method = cls.getDeclaredMethod(new String(methodChars, 0, n), argTypes);
        try {
          method.setAccessible(true);
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }

        int t11 = LazyKeyHolder.getKey();
        String internalClazz = ReflectionHelper.decodeStringXor("", (short)(~t11 & 0x786E | ~0x786E & t11));
        int t12 = LazyKeyHolder.getKey();
        // internalKey is t12 XOR 0x1A8 and internalStep is t13 XOR 0x4EA8.
        short internalKey = (short)((~t12 | 0xFFFFFE57) & (t12 | 0x1A8));
        int t13 = LazyKeyHolder.getKey();
        short internalStep = (short)(~t13 & 0x4EA8 | ~0x4EA8 & t13);
        int[] flagChars = new int[2];
        n = 0;
        for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); ) {
          int c = cursor.nextValue();
          FlagsMapper flags = FlagsMapper.forFlags(c);
          int index = flags.getIndexOf(c);
          int x = n * internalStep;
          // (~internalKey | ~x) & (x | internalKey) is internalKey XOR (n * internalStep).
          flagChars[n] = flags.getValueAt(index - ((~internalKey | ~x) & (x | internalKey)));
          n += 1;
        }
        String internalField = new String(flagChars, 0, n);
        // The loaded flag is written only after the one-argument call returns; if it throws, the
        // flag stays unset and the next call repeats the setup.
        Boolean loadedValue = true;
        try {
          Field field = Class.forName(internalClazz).getDeclaredField(internalField);
          field.setAccessible(true);
          field.set(null, loadedValue);
        } catch (Throwable ignored) {
        }
      }
    }
    // Runs on every call, outside the lock, whether or not setup just happened.
    int t14 = RandomSource.nextInt();
    Class<?> cls = Class.forName(ReflectionHelper.decodeString("", (short)(~t14 & 0x3A2D | ~0x3A2D & t14)));
    Class<?>[] argTypes = new Class[0];
    Object[] args = new Object[0];
    int t15 = LazyKeyHolder.getKey();
    // methodKey is t15 XOR 0x19D3, the constants being 16-bit complements.
    short methodKey = (short)((~t15 | 0xFFFFE62C) & (t15 | 0x19D3));
    int[] methodChars = new int[2];
    int n = 0;
    for (StringCursor cursor = new StringCursor(""); cursor.hasNext(); ) {
      int c = cursor.nextValue();
      FlagsMapper flags = FlagsMapper.forFlags(c);
      int index = flags.getIndexOf(c);
      // methodKey * 3, added bit by bit
      int y = methodKey;
      int x = y;
      while (y != 0) {
        int sum = x ^ y;
        y = (y & x) << 1;
        x = sum;
      }
      y = methodKey;
      while (y != 0) {
        int sum = x ^ y;
        y = (y & x) << 1;
        x = sum;
      }
      // (x & n) + (x | n) adds the position, so character n shifts back by 3 * methodKey + n.
      methodChars[n] = flags.getValueAt(index - ((x & n) + (x | n)));
      n += 1;
    }
    Method method = cls.getDeclaredMethod(new String(methodChars, 0, n), argTypes);
    try {
      method.setAccessible(true);
      method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  public static native byte[] wiTlFaxz(long address, int capacity);

  public static native boolean xRUcAfs(String arg);

  public static native boolean xTEq();

  public static native long xpe(long handle);

  public static native long ykbTVoml();

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Erasure makes the cast to T a no-op at runtime, so the original throwable is thrown as is
    // while the compiler sees no checked type; the RuntimeException return type lets callers write
    // throw sneakyThrow(x).
    throw (T) thrown;
  }
}
