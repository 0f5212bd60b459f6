/*
 * Exposes a script-callable library whose calls arrive through execute, getNameSpace or invoke,
 * and all of them funnel into one private dispatch method. Dispatch reduces an integer code to a
 * selector. One branch rebuilds and returns a namespace string. The other resolves a class and a
 * static method by reflection and runs it, then builds a shared ActionRouter if needed. It then
 * compares the action name against a chain of encoded names and passes the parameters to the
 * matching router method after writing a log entry. Every name and message is rebuilt at runtime
 * from encoded literals, using NativeUtils, LibraryLocator or StringCursor and FlagsMapper loops
 * keyed by LazyKeyHolder.getKey(). The router and its configuration flag are static, so every
 * instance shares them, and they are set up on the first action call that finds no router.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Subclass of JSLibrary whose public entry points all pass a fixed code and their arguments to
 * dispatch, which picks the behaviour from that code.
 */
public class ScriptLibrary4 extends JSLibrary {
   /**
    * Built lazily on the first action call and kept in a static field, so every instance and every
    * later call reuse the same router and its context.
    */
   private static ActionRouter router;
   /**
    * Library name, decoded once when the class is initialised and never reassigned.
    */
   public static final String libraryName;

   static {
      // Both shorts are the runtime key XORed with fixed masks, so the decoded result depends on
      // LazyKeyHolder.getKey() being available during class initialisation.
      libraryName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff8121),
            (short) (LazyKeyHolder.getKey() ^ 0xffffd4a8));
   }

   /**
    * Generic entry that forwards any code straight to dispatch, so a caller can reach either
    * branch directly when it supplies the argument shapes that branch expects.
    */
   public Object invoke(int code, Object ... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      return this.dispatch(code, args);
   }

   /**
    * Any exception raised inside, checked or not, is caught below and rethrown unchanged through
    * sneakyThrow, so callers see the original exception type and not a wrapper.
    */
   private Object dispatch(int code, Object ... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      try {
         // Java's % takes the sign of the dividend, so a negative code gives a selector of zero or
         // less, which matches neither branch and returns null. If the masked key happened to be
         // zero, the modulo would throw ArithmeticException, which is rethrown as is.
         int selector = code % (LazyKeyHolder.getKey() ^ 0x318826d3);
         Object result = null;
         // Only two selector values do anything: 1348 routes an action and 1988 returns the
         // namespace. Every other value falls through to return null.
         if (selector != 1348) {
            if (selector != 1988) {
               return null;
            }
            // Each rebuild loop works the same way: it reads code points from a StringCursor, lets
            // FlagsMapper pick a table for each one, shifts the code point's index in that table
            // by a key-derived amount that varies with the position, and stores the table value
            // found there. For example, with a seed of 5, position 2 reads index (5 ^ 2) + i,
            // which is 7 + i.
            short nameSpaceSeed = (short) (LazyKeyHolder.getKey() ^ 0x4843);
            // The array size caps the decoded length. A source longer than 11 code points would
            // overflow it with ArrayIndexOutOfBoundsException.
            int[] nameSpaceChars = new int[11];
            StringCursor nameSpaceReader = new StringCursor("");
            int nameSpaceLength = 0;
            while (nameSpaceReader.hasNext()) {
               int codePoint = nameSpaceReader.next();
               FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
               nameSpaceChars[nameSpaceLength] = mapper.getValueAt((nameSpaceSeed ^ nameSpaceLength) + mapper.getIndexOf(codePoint));
               nameSpaceLength++;
            }
            // Only the first nameSpaceLength entries are used, so unused tail slots never leak
            // into the string.
            result = new String(nameSpaceChars, 0, nameSpaceLength);
         } else {
            // The action branch requires args[0] to be a String and args[1] an Object[]. Missing
            // or mistyped arguments throw IndexOutOfBounds or ClassCastException, which propagate
            // through the catch below.
            String actionName = (String) args[0];
            Object[] parameters = (Object[]) args[1];
            short classSeed = (short) (LazyKeyHolder.getKey() ^ 0x4cd2);
            int[] classChars = new int[20];
            StringCursor classReader = new StringCursor("");
            int classLength = 0;
            while (classReader.hasNext()) {
               int codePoint = classReader.next();
               FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
               classChars[classLength] = mapper.getValueAt((classSeed ^ classLength) + mapper.getIndexOf(codePoint));
               classLength++;
            }
            // The class is resolved by name on every action call, not cached, so a missing class
            // fails each call with ClassNotFoundException.
            Class<?> clazz = Class.forName(new String(classChars, 0, classLength));
            // Empty type and argument arrays restrict the lookup and the call to a declared method
            // that takes no parameters.
            Class<?>[] paramTypes = new Class<?>[0];
            Object[] emptyArgs = new Object[0];
            short methodSeed = (short) (LazyKeyHolder.getKey() ^ 0x68c4);
            int[] methodChars = new int[2];
            StringCursor methodReader = new StringCursor("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
               int codePoint = methodReader.next();
               FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
               // Here the position-dependent shift is subtracted, not added: index minus (2 * seed
               // + position).
               methodChars[methodLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (methodSeed + methodSeed + methodLength));
               methodLength++;
            }
            // Calls a no-argument static method resolved by reflection before dispatching.
            Method method = clazz.getDeclaredMethod(new String(methodChars, 0, methodLength), paramTypes);
            // setAccessible lets a private static method be called. The null target in invoke
            // requires the method to be static, since an instance method would throw
            // NullPointerException.
            try {
               method.setAccessible(true);
               method.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
               // Unwraps the reflective wrapper so the caller receives the exception the target
               // method actually threw.
               throw e.getCause();
            }
            // The router is created, and the configuration is checked, only when no router exists
            // yet. A flag set here therefore stays set for the life of the class, and a
            // configuration change later has no effect on it.
            if (router == null) {
               router = new ActionRouter(KonyMain.getAppContext());
               short keySeed = (short) (LazyKeyHolder.getKey() ^ 0x5377);
               int[] keyChars = new int[16];
               StringCursor keyReader = new StringCursor("");
               int keyLength = 0;
               while (keyReader.hasNext()) {
                  int codePoint = keyReader.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  // The shift is index minus (seed + position), so the same encoded character
                  // decodes differently at each position.
                  keyChars[keyLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (keySeed + keyLength));
                  keyLength++;
               }
               // A matching configuration value switches on the router's flag.
               String configValue = KonyMain.Xz(new String(keyChars, 0, keyLength));
               // A missing configuration value leaves the flag unchanged. Otherwise surrounding
               // whitespace is trimmed before the comparison, so padded values still match.
               if (configValue != null) {
                  String trimmedValue = configValue.trim();
                  short expectedSeed = (short) (LazyKeyHolder.getKey() ^ 0x77d8);
                  int[] expectedChars = new int[4];
                  StringCursor expectedReader = new StringCursor("");
                  int expectedLength = 0;
                  while (expectedReader.hasNext()) {
                     int codePoint = expectedReader.next();
                     FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                     int value = mapper.getIndexOf(codePoint);
                     // Because + binds tighter than ^, the shift is the table entry XOR (2 * seed
                     // + position), and the KeyTable entry cycles through the table by position
                     // modulo its length.
                     expectedChars[expectedLength] = mapper.getValueAt((KeyTable.values[expectedLength % KeyTable.values.length] ^ expectedSeed + expectedSeed + expectedLength) + value);
                     expectedLength++;
                  }
                  // Objects.equals compares by content and handles null, and a mismatch only skips
                  // the assignment, so the flag is never set to false here.
                  if (Objects.equals(trimmedValue, new String(expectedChars, 0, expectedLength))) {
                     ActionRouter.enabledByConfig = true;
                  }
               }
            }

            // Each matching action is logged and its parameters are handed to the router.
            String actionNameInterned = actionName.intern();
            // Actions are tested in a fixed order and only the first match runs. Reordering the
            // tests changes which router method handles a name only if two decoded names are
            // equal.
            boolean firstMatches = Objects.equals(actionNameInterned,
                  NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff8dfe), (short) (LazyKeyHolder.getKey() ^ 0xfffff00b)));
            // Decoded once per call and used as the tag for every log entry below, whichever
            // action matches.
            String eventName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4947));
            // The log entry is written before routing, so it is recorded even when the router
            // method then throws.
            if (firstMatches) {
               KonyApplication.rz().logToNative(1, eventName, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7ae)));
               result = router.routeRc(parameters);
            } else {
               short secondActionSeed = (short) (LazyKeyHolder.getKey() ^ 0x6480);
               short secondActionOffset = (short) (LazyKeyHolder.getKey() ^ 0x154);
               int[] secondActionChars = new int[7];
               StringCursor secondActionReader = new StringCursor("");
               int secondActionLength = 0;
               while (secondActionReader.hasNext()) {
                  int codePoint = secondActionReader.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  // The shift is seed + position + index - offset, with two independently masked
                  // shorts supplying seed and offset.
                  secondActionChars[secondActionLength] = mapper.getValueAt(secondActionSeed + secondActionLength + mapper.getIndexOf(codePoint) - secondActionOffset);
                  secondActionLength++;
               }
               // Each later test follows the same pattern: decode a name, compare it to the
               // action, and on a match log a decoded message at level 1 under eventName, then
               // store the router's reply as the result.
               if (Objects.equals(actionNameInterned, new String(secondActionChars, 0, secondActionLength))) {
                  KonyLogger2 logger = KonyApplication.rz();
                  short messageSeed = (short) (LazyKeyHolder.getKey() ^ 0x32d2);
                  int[] messageChars = new int[26];
                  StringCursor messageReader = new StringCursor("");
                  int messageLength = 0;
                  while (messageReader.hasNext()) {
                     int codePoint = messageReader.next();
                     FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                     // Precedence makes this index minus (table entry XOR (seed + position)).
                     messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[messageLength % KeyTable.values.length] ^ messageSeed + messageLength));
                     messageLength++;
                  }
                  logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                  result = router.routeCc(parameters);
               } else if (Objects.equals(actionNameInterned, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6083)))) {
                  KonyLogger2 logger = KonyApplication.rz();
                  short messageSeed = (short) (LazyKeyHolder.getKey() ^ 0x68f2);
                  int[] messageChars = new int[29];
                  StringCursor messageReader = new StringCursor("");
                  int messageLength = 0;
                  while (messageReader.hasNext()) {
                     int codePoint = messageReader.next();
                     FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                     // The shift adds three times the seed plus the position to the index.
                     messageChars[messageLength] = mapper.getValueAt(messageSeed + messageSeed + messageSeed + messageLength + mapper.getIndexOf(codePoint));
                     messageLength++;
                  }
                  logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                  result = router.routeQc(parameters);
               } else {
                  short fourthActionSeed = (short) (LazyKeyHolder.getKey() ^ 0x2f5);
                  short fourthActionOffset = (short) (LazyKeyHolder.getKey() ^ 0x4512);
                  int[] fourthActionChars = new int[17];
                  StringCursor fourthActionReader = new StringCursor("");
                  int fourthActionLength = 0;
                  while (fourthActionReader.hasNext()) {
                     int codePoint = fourthActionReader.next();
                     FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                     // The shift is index minus (seed + position) minus offset, which means two
                     // separate subtractions.
                     fourthActionChars[fourthActionLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (fourthActionSeed + fourthActionLength) - fourthActionOffset);
                     fourthActionLength++;
                  }
                  if (Objects.equals(actionNameInterned, new String(fourthActionChars, 0, fourthActionLength))) {
                     KonyLogger2 logger = KonyApplication.rz();
                     short messageSeed = (short) (LazyKeyHolder.getKey() ^ 0x2195);
                     short messageStep = (short) (LazyKeyHolder.getKey() ^ 0x4a78);
                     int[] messageChars = new int[36];
                     StringCursor messageReader = new StringCursor("");
                     int messageLength = 0;
                     while (messageReader.hasNext()) {
                        int codePoint = messageReader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        // Precedence groups this as table entry XOR ((position * step) + seed), so
                        // the step scales with the position before the XOR.
                        messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[messageLength % KeyTable.values.length] ^ messageLength * messageStep + messageSeed));
                        messageLength++;
                     }
                     logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                     result = router.routeSc(parameters);
                  } else {
                     short fifthActionSeed = (short) (LazyKeyHolder.getKey() ^ 0x1530);
                     int[] fifthActionChars = new int[9];
                     StringCursor fifthActionReader = new StringCursor("");
                     int fifthActionLength = 0;
                     while (fifthActionReader.hasNext()) {
                        int codePoint = fifthActionReader.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        // Here the position is XORed into the seed, not added: index minus (seed ^
                        // position).
                        fifthActionChars[fifthActionLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (fifthActionSeed ^ fifthActionLength));
                        fifthActionLength++;
                     }
                     if (Objects.equals(actionNameInterned, new String(fifthActionChars, 0, fifthActionLength))) {
                        KonyLogger2 logger = KonyApplication.rz();
                        short messageSeed = (short) (LazyKeyHolder.getKey() ^ 0xd25);
                        short messageStep = (short) (LazyKeyHolder.getKey() ^ 0x2939);
                        int[] messageChars = new int[28];
                        StringCursor messageReader = new StringCursor("");
                        int messageLength = 0;
                        while (messageReader.hasNext()) {
                           int codePoint = messageReader.next();
                           FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                           int value = mapper.getIndexOf(codePoint);
                           // The shift is the table entry XOR (2 * seed + position * step), added
                           // to the index.
                           messageChars[messageLength] = mapper.getValueAt((KeyTable.values[messageLength % KeyTable.values.length] ^ messageSeed + messageSeed + messageLength * messageStep) + value);
                           messageLength++;
                        }
                        logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                        result = router.routeYc(parameters);
                     } else if (Objects.equals(actionNameInterned,
                           NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3e42),
                           (short) (LazyKeyHolder.getKey() ^ 0x202d)))) {
                        KonyApplication.rz()
                              .logToNative(1, eventName,
                              NativeUtils.decodeString("",
                              (short) (LazyKeyHolder.getKey() ^ 0xb9d), (short) (LazyKeyHolder.getKey() ^ 0x60c6)));
                        // routeCcAlt is a separate router method from routeCc, chosen by a
                        // different action name.
                        result = router.routeCcAlt(parameters);
                     } else if (Objects.equals(actionNameInterned,
                           NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7be8),
                           (short) (LazyKeyHolder.getKey() ^ 0x2d68)))) {
                        KonyLogger2 logger = KonyApplication.rz();
                        short messageSeed = (short) (LazyKeyHolder.getKey() ^ 0xfe3);
                        int[] messageChars = new int[26];
                        StringCursor messageReader = new StringCursor("");
                        int messageLength = 0;
                        while (messageReader.hasNext()) {
                           int codePoint = messageReader.next();
                           FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                           messageChars[messageLength] = mapper.getValueAt((messageSeed ^ messageLength) + mapper.getIndexOf(codePoint));
                           messageLength++;
                        }
                        logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                        result = router.routeEc(parameters);
                     } else if (!Objects.equals(actionNameInterned, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x217c)))) {
                        // Reached only for names that differ from the literal tested just above.
                        if (Objects.equals(actionNameInterned, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x38af)))) {
                           KonyLogger2 logger = KonyApplication.rz();
                           short messageSeed = (short) (LazyKeyHolder.getKey() ^ 0x15ec);
                           int[] messageChars = new int[26];
                           StringCursor messageReader = new StringCursor("");
                           int messageLength = 0;
                           while (messageReader.hasNext()) {
                              int codePoint = messageReader.next();
                              FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                              int value = mapper.getIndexOf(codePoint);
                              messageChars[messageLength] = mapper.getValueAt((KeyTable.values[messageLength % KeyTable.values.length] ^ messageSeed + messageSeed + messageLength) + value);
                              messageLength++;
                           }
                           logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                           result = router.routeIc(parameters);
                        } else {
                           short tenthActionSeed = (short) (LazyKeyHolder.getKey() ^ 0x7cfe);
                           short tenthActionStep = (short) (LazyKeyHolder.getKey() ^ 0x3275);
                           int[] tenthActionChars = new int[14];
                           StringCursor tenthActionReader = new StringCursor("");
                           int tenthActionLength = 0;
                           while (tenthActionReader.hasNext()) {
                              int codePoint = tenthActionReader.next();
                              FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                              // Precedence groups this as index minus ((position * step) XOR
                              // seed).
                              tenthActionChars[tenthActionLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (tenthActionLength * tenthActionStep ^ tenthActionSeed));
                              tenthActionLength++;
                           }
                           // The log message is decoded inline and not stored, because it is used
                           // only once.
                           if (Objects.equals(actionNameInterned, new String(tenthActionChars, 0, tenthActionLength))) {
                              KonyApplication.rz()
                                    .logToNative(1, eventName,
                                    LibraryLocator.decodeLiteral("",
                                    (short) (LazyKeyHolder.getKey() ^ 0xffffead0)));
                              result = router.routeTc(parameters);
                           } else if (Objects.equals(actionNameInterned,
                                 LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3dd1)))) {
                              KonyApplication.rz()
                                    .logToNative(1, eventName,
                                    NativeUtils.decodeString("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x358d), (short) (LazyKeyHolder.getKey() ^ 0x6efb)));
                              result = router.routeKc(parameters);
                           } else {
                              short twelfthActionSeed = (short) (LazyKeyHolder.getKey() ^ 0x2aca);
                              int[] twelfthActionChars = new int[20];
                              StringCursor twelfthActionReader = new StringCursor("");
                              int twelfthActionLength = 0;
                              while (twelfthActionReader.hasNext()) {
                                 int codePoint = twelfthActionReader.next();
                                 FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                 // The shift is index minus (table entry XOR (seed + position)).
                                 twelfthActionChars[twelfthActionLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[twelfthActionLength % KeyTable.values.length] ^ twelfthActionSeed + twelfthActionLength));
                                 twelfthActionLength++;
                              }
                              // The decode uses its own seed and mask, independent of the earlier
                              // names.
                              if (Objects.equals(actionNameInterned, new String(twelfthActionChars, 0, twelfthActionLength))) {
                                 KonyLogger2 logger = KonyApplication.rz();
                                 short messageSeed = (short) (LazyKeyHolder.getKey() ^ 0xad1);
                                 int[] messageChars = new int[39];
                                 StringCursor messageReader = new StringCursor("");
                                 int messageLength = 0;
                                 while (messageReader.hasNext()) {
                                    int codePoint = messageReader.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    messageChars[messageLength] = mapper.getValueAt(messageSeed + messageLength + mapper.getIndexOf(codePoint));
                                    messageLength++;
                                 }
                                 logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                                 result = router.routeIcAlt(parameters);
                              } else {
                                 short thirteenthActionSeed = (short) (LazyKeyHolder.getKey() ^ 0x3325);
                                 int[] thirteenthActionChars = new int[25];
                                 StringCursor thirteenthActionReader = new StringCursor("");
                                 int thirteenthActionLength = 0;
                                 while (thirteenthActionReader.hasNext()) {
                                    int codePoint = thirteenthActionReader.next();
                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    // The shift adds three times the seed plus the position to the
                                    // index, with its own seed.
                                    thirteenthActionChars[thirteenthActionLength] = mapper.getValueAt(thirteenthActionSeed + thirteenthActionSeed + thirteenthActionSeed + thirteenthActionLength + mapper.getIndexOf(codePoint));
                                    thirteenthActionLength++;
                                 }
                                 if (Objects.equals(actionNameInterned, new String(thirteenthActionChars, 0, thirteenthActionLength))) {
                                    KonyLogger2 logger = KonyApplication.rz();
                                    short messageSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffb62d);
                                    short messageOffset = (short) (LazyKeyHolder.getKey() ^ 0xffffa197);
                                    int[] messageChars = new int[44];
                                    StringCursor messageReader = new StringCursor("");
                                    int messageLength = 0;
                                    while (messageReader.hasNext()) {
                                       int codePoint = messageReader.next();
                                       FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                       // Two key-derived shorts are subtracted here: index minus
                                       // (seed + position) minus offset.
                                       messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageSeed + messageLength) - messageOffset);
                                       messageLength++;
                                    }
                                    logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                                    result = router.routeJc(parameters);
                                 } else if (Objects.equals(actionNameInterned,
                                       NativeUtils.decodeString("",
                                       (short) (LazyKeyHolder.getKey() ^ 0x202c), (short) (LazyKeyHolder.getKey() ^ 0x7a2)))) {
                                    KonyApplication.rz()
                                          .logToNative(1, eventName,
                                          LibraryLocator.decodeLiteral("",
                                          (short) (LazyKeyHolder.getKey() ^ 0x1ff6)));
                                    result = router.routeGc(parameters);
                                 } else {
                                    short fifteenthActionSeed = (short) (LazyKeyHolder.getKey() ^ 0x55bf);
                                    short fifteenthActionStep = (short) (LazyKeyHolder.getKey() ^ 0x60a3);
                                    int[] fifteenthActionChars = new int[17];
                                    StringCursor fifteenthActionReader = new StringCursor("");
                                    int fifteenthActionLength = 0;
                                    while (fifteenthActionReader.hasNext()) {
                                       int codePoint = fifteenthActionReader.next();
                                       FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                       int value = mapper.getIndexOf(codePoint);
                                       // The shift is the table entry XOR (2 * seed + position *
                                       // step), added to the index.
                                       fifteenthActionChars[fifteenthActionLength] = mapper.getValueAt((KeyTable.values[fifteenthActionLength % KeyTable.values.length] ^ fifteenthActionSeed + fifteenthActionSeed + fifteenthActionLength * fifteenthActionStep)
                                             + value);
                                       fifteenthActionLength++;
                                    }
                                    if (Objects.equals(actionNameInterned, new String(fifteenthActionChars, 0, fifteenthActionLength))) {
                                       KonyLogger2 logger = KonyApplication.rz();
                                       short messageSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffed4d);
                                       short messageOffset = (short) (LazyKeyHolder.getKey() ^ 0xffff8def);
                                       int[] messageChars = new int[36];
                                       StringCursor messageReader = new StringCursor("");
                                       int messageLength = 0;
                                       while (messageReader.hasNext()) {
                                          int codePoint = messageReader.next();
                                          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                          // The offset is added back after (seed + position) is
                                          // subtracted, so the net shift is index - seed -
                                          // position + offset.
                                          messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageSeed + messageLength) + messageOffset);
                                          messageLength++;
                                       }
                                       logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                                       result = router.routeHcAlt(parameters);
                                    } else {
                                       short sixteenthActionSeed = (short) (LazyKeyHolder.getKey() ^ 0x48e4);
                                       short sixteenthActionStep = (short) (LazyKeyHolder.getKey() ^ 0x4921);
                                       int[] sixteenthActionChars = new int[27];
                                       StringCursor sixteenthActionReader = new StringCursor("");
                                       int sixteenthActionLength = 0;
                                       while (sixteenthActionReader.hasNext()) {
                                          int codePoint = sixteenthActionReader.next();
                                          FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                          // The shift is ((position * step) XOR seed) added to the
                                          // index.
                                          sixteenthActionChars[sixteenthActionLength] = mapper.getValueAt((sixteenthActionLength * sixteenthActionStep ^ sixteenthActionSeed) + mapper.getIndexOf(codePoint));
                                          sixteenthActionLength++;
                                       }
                                       // This is the last test and has no else, so a name that
                                       // matches none of the tests leaves result null.
                                       if (Objects.equals(actionNameInterned, new String(sixteenthActionChars, 0, sixteenthActionLength))) {
                                          KonyLogger2 logger = KonyApplication.rz();
                                          short messageSeed = (short) (LazyKeyHolder.getKey() ^ 0x4ec1);
                                          short messageOffset = (short) (LazyKeyHolder.getKey() ^ 0x45e1);
                                          int[] messageChars = new int[46];
                                          StringCursor messageReader = new StringCursor("");
                                          int messageLength = 0;
                                          while (messageReader.hasNext()) {
                                             int codePoint = messageReader.next();
                                             FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                             // The shift adds seed, position and offset to the
                                             // index.
                                             messageChars[messageLength] = mapper.getValueAt(messageSeed + messageLength + mapper.getIndexOf(codePoint) + messageOffset);
                                             messageLength++;
                                          }
                                          logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                                          result = router.routeHc(parameters);
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
         // Returns the namespace string, the router's reply, or null when no selector or action
         // matched.
         return result;
      } catch (Throwable undeclared) {
         // sneakyThrow never returns normally. The throw keyword only satisfies the compiler that
         // this path ends.
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public Object[] execute(String actionName, Object[] parameters) throws ClassNotFoundException, IllegalAccessException,
         NoSuchMethodException {
      // Passes the action name and parameters as the two varargs that the action branch reads. The
      // cast to Object[] requires the router's reply to be an array or null, or a
      // ClassCastException follows.
      return (Object[]) dispatch(186928, actionName, parameters);
   }

   @Override
   public String getNameSpace() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      // No varargs are passed, so only the branch that ignores args can succeed for this code. The
      // result is cast to String.
      return (String) dispatch(233963);
   }

   /**
    * Because generic casts are erased at runtime, the cast to T performs no check and the original
    * Throwable is thrown unchanged. This lets checked exceptions leave methods that do not declare
    * them.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
