/*
 * Static start-up helpers: initApplication resolves a class by a decoded name, reads the
 * application object from the passed runtime through a reflected accessor, registers a new
 * AppListener through a reflected registration method, and only then runs
 * IntegrityChecks.bootstrap. The class, method and field names used by reflection come from
 * decoding calls or from inline loops that share one pattern. StringCursor yields code points,
 * FlagsMapper.forFlags picks a mapper, and getIndexOf turns the code point into a position. A key
 * is then combined with that position, and getValueAt maps the result back to a code point.
 * getContext and isFlagSet use the same decoding to reach static state, and indexOfPattern scans a
 * file for byte tags.
 */
package melvoRix.bridge;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Bootstrap helpers: resolves the host application through reflection, registers a
 * lifecycle listener on it and offers string decoding and stream scanning utilities.
 */
public class AppBootstrap {

  /**
   * Decodes arg one code point at a time. For position i the mapper index is shifted by keys[i %
   * keys.length] XOR (2 * base + i * step), so the table keys repeat along the text. The output
   * length equals the number of code points read, never more than arg.length().
   */
  public static String decodeWithKeys(String arg, short base, short step) {
    int[] codes = new int[arg.length()];
    int index = 0;
    StringCursor cursor = new StringCursor(arg);
    while (cursor.hasNext()) {
      int codePoint = cursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      int value = mapper.getIndexOf(codePoint);

      // The table key is mixed with a key derived from the parameters and the position.
      short staticKey = KeyTable.keys[index % KeyTable.keys.length];
      int dynamicKey = base + base + index * step;
      codes[index] = mapper.getValueAt((staticKey ^ dynamicKey) + value);

      // (index | 1) + (index & 1) is index + 1 for both parities: 2 gives 3 + 0 and 3 gives 3 + 1.
      index = (index | 1) + (index & 1);
    }
    return new String(codes, 0, index);
  }

  /**
   * Stores the field in a static on ReflectiveInvoker, so later users there share the last value
   * passed; null is stored as given.
   */
  public static void setInputField(EditText edit) {
    ReflectiveInvoker.editField = edit;
  }

  /**
   * Uses the same decoding scheme as decodeWithKeys, but with a key of 3 * seed that is the same
   * for every character; only the index added in the shifted sum changes per position.
   */
  public static String decodeWithKey(String arg, short seed) {
    int[] codes = new int[arg.length()];
    int index = 0;
    StringCursor cursor = new StringCursor(arg);
    while (cursor.hasNext()) {
      int codePoint = cursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      int value = mapper.getIndexOf(codePoint);
      // (seed & seed) + (seed | seed) is seed + seed. The loop then adds seed once more, using XOR
      // for the sum and a shifted AND for the carry until no carry is left, so key becomes 3 *
      // seed in int arithmetic; for example, seed 5 gives 15.
      int doubled = (seed & seed) + (seed | seed);
      int key = doubled;
      for (int carry = seed; carry != 0;) {
        int partial = key ^ carry;
        carry = (key & carry) << 1;
        key = partial;
      }
      // (a & b) + (a | b) equals a + b, so shifted is key + index + value; with key 15, index 2
      // and value 4 it is 21.
      int shifted = ((key + index) & value) + (value | (key + index));
      codes[index] = mapper.getValueAt(shifted);
      index++;
    }
    return new String(codes, 0, index);
  }

  /**
   * Each lookup step returns quietly on failure, so a missing class, accessor or listener type
   * leaves the application without the listener and without the integrity bootstrap.
   */
  public static void initApplication(Object runtime) throws Throwable {
    int seed = LazyKeyHolder.getKey();
    // 0xFFFFBB60 is the complement of 0x449F, so the key expression reduces to seed ^ 0x449F,
    // truncated to 16 bits.
    String appClassName = decodeWithKey("", (short) ((~seed | 0xFFFFBB60) & (seed | 0x449f)));
    Class<?> appClass;
    try {
      appClass = Class.forName(appClassName);
    } catch (Exception err) {
      return;
    }

    // Decode the name of the accessor returning the application.
    int nameSeed = RandomSource.nextInt();
    // ~a & m | ~m & a is a ^ m, so nameBase is nameSeed ^ 0x7872 cut to a short.
    short nameBase = (short) (~nameSeed & 0x7872 | ~0x7872 & nameSeed);
    short nameShift = (short) (RandomSource.nextInt() ^ 0x4C51);
    int[] nameCodes = new int[21];
    StringCursor nameCursor = new StringCursor("");
    int nameLength = 0;
    while (nameCursor.hasNext()) {
      int codePoint = nameCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      int value = mapper.getIndexOf(codePoint);
      nameCodes[nameLength] = mapper.getValueAt(value - (nameBase + nameLength) - nameShift);
      nameLength++;
    }
    String getApplicationName = new String(nameCodes, 0, nameLength);

    Application application;
    Object[] lifecycleHook;
    try {
      // The accessor is looked up as a public method and invoked on runtime. A result that is not
      // an Application fails the cast and also ends the method.
      application = (Application) appClass.getMethod(getApplicationName).invoke(runtime);
      lifecycleHook = new Object[]{new AppListener()};
    } catch (Exception err) {
      return;
    }

    int lifecycleSeed = LazyKeyHolder.getKey();
    String appLifeCycle = NativeUtils.decodeString("", (short) (~lifecycleSeed & 0x16B1 | ~0x16B1 & lifecycleSeed),
        (short) (LazyKeyHolder.getKey() ^ 0x6C7E));

    Class<?> appLifeCycleClass;
    Class<?>[] appLifeCycleClassType;
    try {
      appLifeCycleClass = Class.forName(appLifeCycle);
      // One parameter type is needed: the listener type resolved next.
      appLifeCycleClassType = new Class[1];
    } catch (Exception err) {
      return;
    }

    String kextAppListener = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x32D1));
    try {
      appLifeCycleClassType[0] = Class.forName(kextAppListener);
    } catch (Exception err) {
      return;
    }

    // Decode the name of the listener registration method.
    int listenerSeed = RandomSource.nextInt();
    // 0xFFFFC018 is the complement of 0x3FE7, so the base is listenerSeed ^ 0x3FE7.
    short listenerBase = (short) ((~listenerSeed | 0xFFFFC018) & (listenerSeed | 0x3FE7));
    short listenerStep = (short) (RandomSource.nextInt() ^ 0x72EA);
    int[] listenerCodes = new int[34];
    StringCursor listenerCursor = new StringCursor("");
    int listenerLength = 0;
    while (listenerCursor.hasNext()) {
      int codePoint = listenerCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      int value = mapper.getIndexOf(codePoint);
      short staticKey = KeyTable.keys[listenerLength % KeyTable.keys.length];
      int dynamicKey = listenerBase + listenerBase + listenerLength * listenerStep;
      // Applies the same position-cycled table key as decodeWithKeys, written inline.
      listenerCodes[listenerLength] = mapper.getValueAt((staticKey ^ dynamicKey) + value);
      listenerLength = (listenerLength | 1) + (listenerLength & 1);
    }
    String setAppListener = new String(listenerCodes, 0, listenerLength);

    try {
      Method method = appLifeCycleClass.getMethod(setAppListener, appLifeCycleClassType);
      try {
        method.setAccessible(true);
        // Unwrapping the InvocationTargetException rethrows the registration method's own
        // exception. An Exception is then swallowed by the outer catch, while an Error escapes the
        // method.
        method.invoke(application, lifecycleHook);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }

      // Runs only if the registration call returned normally.
      IntegrityChecks.bootstrap(application);
    } catch (Exception err) {
      // Registration failures are ignored.
    }
  }

  /**
   * Returns the value of a static field whose holder may first need a static initialiser call. It
   * returns null when the field lookups fail and rethrows whatever that initialiser throws.
   */
  public static Context getContext() throws Throwable {
    // Read the current context from a static field.
    int ownerSeed = LazyKeyHolder.getKey();
    // Java binds & tighter than ^, so the masked XOR with 0x1D523D83 is computed first and then
    // XORed with a second key.
    short ownerKey = (short) ((~ownerSeed | 0xE2ADC27C) & (0x1D523D83 | ownerSeed) ^ LazyKeyHolder.getKey());
    int ownerStepSeed = LazyKeyHolder.getKey();
    String statefulStaticClass = NativeUtils.decodeString("", ownerKey,
        (short) ((~ownerStepSeed | 0xFFFFC3B0) & (ownerStepSeed | 0x3C4F)));
    int fieldSeed = LazyKeyHolder.getKey();
    int fieldMask = ~fieldSeed & 0x38133C59 | 0xC7ECC3A6 & fieldSeed;
    int fieldKeySeed = RandomSource.nextInt();
    int fieldStepSeed = RandomSource.nextInt();
    String statefulStaticStateful = NativeUtils.decodeString("", (short) ((~fieldMask | ~fieldKeySeed) & (fieldKeySeed | fieldMask)),
        (short) (~fieldStepSeed & 0xC19 | ~0xC19 & fieldStepSeed));

    Object statefulValueObj = null;
    Object statefulStatic = null;
    try {
      Field f = Class.forName(statefulStaticClass).getDeclaredField(statefulStaticStateful);
      f.setAccessible(true);
      // This value is used only for the null check below; the returned context comes from a
      // separate lookup.
      statefulStatic = f.get(null);
    } catch (Throwable err) {
    }

    // Without a context, call the static initialiser that provides one.
    if ((Context) statefulStatic == null) {
      int classSeed = LazyKeyHolder.getKey();
      short classBase = (short) (~classSeed & 0x7825 | ~0x7825 & classSeed);
      int offsetSeed = LazyKeyHolder.getKey();
      short classOffset = (short) (~offsetSeed & 0x68A7 | ~0x68A7 & offsetSeed);
      int[] classCodes = new int[20];
      StringCursor classCursor = new StringCursor("");
      int classLength = 0;
      while (classCursor.hasNext()) {
        int codePoint = classCursor.next();
        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
        int shifted = classBase + classLength + mapper.getIndexOf(codePoint);
        // (s & o) + (s | o) is s + o, so each index is shifted by classBase + position +
        // classOffset.
        classCodes[classLength] = mapper.getValueAt((shifted & classOffset) + (shifted | classOffset));
        classLength++;
      }
      Class<?> initClass = Class.forName(new String(classCodes, 0, classLength));
      Class<?>[] noTypes = new Class[0];
      Object[] noArgs = new Object[0];
      // getDeclaredMethod can return a non-public static method, which is why setAccessible is
      // called. Its exceptions are unwrapped and propagate to the caller.
      Method initMethod = initClass.getDeclaredMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x339A)), noTypes);
      try {
        initMethod.setAccessible(true);
        initMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
    }

    // Read the context from its holder field.
    String statefulValueClass = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6AC2));
    int valueSeed = LazyKeyHolder.getKey();
    short valueKey = (short) ((~valueSeed | 0xFFFF916E) & (valueSeed | 0x6E91));
    int[] valueCodes = new int[2];
    StringCursor valueCursor = new StringCursor("");
    int valueLength = 0;
    while (valueCursor.hasNext()) {
      int codePoint = valueCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      // Subtracts valueKey plus the position; the counter update below again advances by one.
      valueCodes[valueLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (valueKey + valueLength));
      valueLength = (valueLength | 1) + (valueLength & 1);
    }
    String statefulValue = new String(valueCodes, 0, valueLength);

    try {
      Field f = Class.forName(statefulValueClass).getDeclaredField(statefulValue);
      f.setAccessible(true);
      statefulValueObj = f.get(null);
    } catch (Throwable err) {
    }

    // A field value that is not a Context makes this cast throw ClassCastException.
    return (Context) statefulValueObj;
  }

  /**
   * Returns true whenever the class or method cannot be resolved or invoked. A null result also
   * gives true, because unboxing it throws inside the try. Only a successful call returning false
   * yields false.
   */
  public static boolean isFlagSet() {
    String secureCallBack = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x41B4));

    Class<?> secureCallBackClass;
    try {
      secureCallBackClass = Class.forName(secureCallBack);
    } catch (Exception err) {
      return true;
    }

    int maskSeed = LazyKeyHolder.getKey();
    // ~s & ~m | m & s keeps the bits where s and m agree, which is ~(s ^ 0x56E).
    short maskBase = (short) (~maskSeed & ~0x56E | 0x56E & maskSeed);
    short maskStep = (short) (LazyKeyHolder.getKey() ^ 0xFFFFB82B);
    int[] methodCodes = new int[19];
    StringCursor methodCursor = new StringCursor("");
    int methodLength = 0;
    while (methodCursor.hasNext()) {
      int codePoint = methodCursor.next();
      FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
      int value = mapper.getIndexOf(codePoint);
      int stepped = methodLength * maskStep;
      // (~a | ~b) & (a | b) is a ^ b, so each index is reduced by (position * maskStep) ^
      // maskBase.
      methodCodes[methodLength] = mapper.getValueAt(value - ((~stepped | ~maskBase) & (stepped | maskBase)));
      methodLength = (methodLength | 1) + (methodLength & 1);
    }
    String stateSecureActivityStateCallBack = new String(methodCodes, 0, methodLength);
    try {
      return (Boolean) secureCallBackClass.getDeclaredMethod(stateSecureActivityStateCallBack).invoke(null);
    } catch (Exception err) {
      // Fall back to true when the check cannot run.
    }

    return true;
  }

  public static boolean isReady() {
    return BridgeState.pollUpdateFlag();
  }

  /**
   * Reads bytes one at a time from the file's current position and advances every tag's match
   * state together. It returns the index of the first tag, in array order, whose bytes are all
   * matched at the current byte. partialMatches[i] is the fallback table for tag i: after a
   * mismatch with k bytes matched, the state drops to partialMatches[i][k - 1]. The scan returns
   * endMarker after bufferLength bytes, or when read returns a value equal to endMarker.
   */
  public static int indexOfPattern(RandomAccessFile randomAccessFile, ByteArrayKey[] tags, int[][] partialMatches, long bufferLength) throws IOException {
    int[] state = new int[tags.length];
    long counter = 0L;
    int endMarker;

    // Look for a matching tag.
    while (true) {
      // Recomputed on every pass from LazyKeyHolder; the same value also serves as the not-found
      // result.
      endMarker = LazyKeyHolder.getKey() ^ 0xC7ECA098;
      if (counter >= bufferLength) {
        return endMarker;
      }
      int current = randomAccessFile.read();
      if (current == endMarker) {
        break;
      }
      for (int i = 0; i < tags.length; i++) {
        byte[] bytes = tags[i].bytes;
        int matched = state[i];
        if (current == bytes[matched]) {
          // Check if tag matches.
          if ((state[i] = matched + 1) == tags[i].bytes.length) {
            return i;
          }
        } else if (matched != 0) {
          state[i] = partialMatches[i][matched - 1];
          // i-- retries the same tag against the same byte with the shorter state, and this ends
          // only if each table entry is smaller than the state it replaces. For example, tag ABAC
          // with ABA matched and B read falls to state 1, where B matches, giving 2.
          i--;
        }
      }
      counter++;
    }
    return endMarker;
  }

}
