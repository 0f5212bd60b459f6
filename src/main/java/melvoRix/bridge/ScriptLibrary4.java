package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

public class ScriptLibrary4 extends JSLibrary {
   private static ActionRouter router;
   public static final String libraryName;

   static {
      libraryName = StringCodec.decode("", (short) (AlphaSeed.seed() ^ 0xffff8121),
            (short) (AlphaSeed.seed() ^ 0xffffd4a8));
   }

   public Object invoke(int code, Object ... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      return this.dispatch(code, args);
   }

   private Object dispatch(int code, Object ... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      try {
         int selector = code % (BetaSeed.seed() ^ 0x318826d3);
         Object result = null;
         if (selector != 1348) {
            if (selector != 1988) {
               return null;
            }
            short nameSpaceSeed = (short) (GammaSeed.seed() ^ 0x4843);
            int[] nameSpaceChars = new int[11];
            CodePointReader nameSpaceReader = new CodePointReader("");
            int nameSpaceLength = 0;
            while (nameSpaceReader.hasNext()) {
               int codePoint = nameSpaceReader.next();
               CharMapper mapper = CharMapper.forCodePoint(codePoint);
               nameSpaceChars[nameSpaceLength] = mapper.fromValue((nameSpaceSeed ^ nameSpaceLength) + mapper.toValue(codePoint));
               nameSpaceLength++;
            }
            result = new String(nameSpaceChars, 0, nameSpaceLength);
         } else {
            String actionName = (String) args[0];
            Object[] parameters = (Object[]) args[1];
            short classSeed = (short) (GammaSeed.seed() ^ 0x4cd2);
            int[] classChars = new int[20];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasNext()) {
               int codePoint = classReader.next();
               CharMapper mapper = CharMapper.forCodePoint(codePoint);
               classChars[classLength] = mapper.fromValue((classSeed ^ classLength) + mapper.toValue(codePoint));
               classLength++;
            }
            Class<?> clazz = Class.forName(new String(classChars, 0, classLength));
            Class<?>[] paramTypes = new Class<?>[0];
            Object[] emptyArgs = new Object[0];
            short methodSeed = (short) (DeltaSeed.seed() ^ 0x68c4);
            int[] methodChars = new int[2];
            CodePointReader methodReader = new CodePointReader("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
               int codePoint = methodReader.next();
               CharMapper mapper = CharMapper.forCodePoint(codePoint);
               methodChars[methodLength] = mapper.fromValue(mapper.toValue(codePoint) - (methodSeed + methodSeed + methodLength));
               methodLength++;
            }
            // Calls a no-argument static method resolved by reflection before dispatching.
            Method method = clazz.getDeclaredMethod(new String(methodChars, 0, methodLength), paramTypes);
            try {
               method.setAccessible(true);
               method.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }
            if (router == null) {
               router = new ActionRouter(KonyMain.getAppContext());
               short keySeed = (short) (EpsilonSeed.seed() ^ 0x5377);
               int[] keyChars = new int[16];
               CodePointReader keyReader = new CodePointReader("");
               int keyLength = 0;
               while (keyReader.hasNext()) {
                  int codePoint = keyReader.next();
                  CharMapper mapper = CharMapper.forCodePoint(codePoint);
                  keyChars[keyLength] = mapper.fromValue(mapper.toValue(codePoint) - (keySeed + keyLength));
                  keyLength++;
               }
               // A matching configuration value switches on the router's flag.
               String configValue = KonyMain.Xz(new String(keyChars, 0, keyLength));
               if (configValue != null) {
                  String trimmedValue = configValue.trim();
                  short expectedSeed = (short) (ZetaSeed.seed() ^ 0x77d8);
                  int[] expectedChars = new int[4];
                  CodePointReader expectedReader = new CodePointReader("");
                  int expectedLength = 0;
                  while (expectedReader.hasNext()) {
                     int codePoint = expectedReader.next();
                     CharMapper mapper = CharMapper.forCodePoint(codePoint);
                     int value = mapper.toValue(codePoint);
                     expectedChars[expectedLength] = mapper.fromValue((KeyTable.values[expectedLength % KeyTable.values.length] ^ expectedSeed + expectedSeed + expectedLength) + value);
                     expectedLength++;
                  }
                  if (Objects.equals(trimmedValue, new String(expectedChars, 0, expectedLength))) {
                     ActionRouter.enabledByConfig = true;
                  }
               }
            }

            // Each matching action is logged and its parameters are handed to the router.
            String actionNameInterned = actionName.intern();
            boolean firstMatches = Objects.equals(actionNameInterned,
                  TextCodec.decode("", (short) (AlphaSeed.seed() ^ 0xffff8dfe), (short) (AlphaSeed.seed() ^ 0xfffff00b)));
            String eventName = LiteralCodec.decode("", (short) (ZetaSeed.seed() ^ 0x4947));
            if (firstMatches) {
               KonyApplication.rz().logToNative(1, eventName, LabelCodec.decode("", (short) (EtaSeed.seed() ^ 0x7ae)));
               result = router.routeRc(parameters);
            } else {
               short secondActionSeed = (short) (DeltaSeed.seed() ^ 0x6480);
               short secondActionOffset = (short) (DeltaSeed.seed() ^ 0x154);
               int[] secondActionChars = new int[7];
               CodePointReader secondActionReader = new CodePointReader("");
               int secondActionLength = 0;
               while (secondActionReader.hasNext()) {
                  int codePoint = secondActionReader.next();
                  CharMapper mapper = CharMapper.forCodePoint(codePoint);
                  secondActionChars[secondActionLength] = mapper.fromValue(secondActionSeed + secondActionLength + mapper.toValue(codePoint) - secondActionOffset);
                  secondActionLength++;
               }
               if (Objects.equals(actionNameInterned, new String(secondActionChars, 0, secondActionLength))) {
                  KonyLogger2 logger = KonyApplication.rz();
                  short messageSeed = (short) (EtaSeed.seed() ^ 0x32d2);
                  int[] messageChars = new int[26];
                  CodePointReader messageReader = new CodePointReader("");
                  int messageLength = 0;
                  while (messageReader.hasNext()) {
                     int codePoint = messageReader.next();
                     CharMapper mapper = CharMapper.forCodePoint(codePoint);
                     messageChars[messageLength] = mapper.fromValue(mapper.toValue(codePoint) - (KeyTable.values[messageLength % KeyTable.values.length] ^ messageSeed + messageLength));
                     messageLength++;
                  }
                  logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                  result = router.routeCc(parameters);
               } else if (Objects.equals(actionNameInterned, TokenCodec.decode("", (short) (EpsilonSeed.seed() ^ 0x6083)))) {
                  KonyLogger2 logger = KonyApplication.rz();
                  short messageSeed = (short) (DeltaSeed.seed() ^ 0x68f2);
                  int[] messageChars = new int[29];
                  CodePointReader messageReader = new CodePointReader("");
                  int messageLength = 0;
                  while (messageReader.hasNext()) {
                     int codePoint = messageReader.next();
                     CharMapper mapper = CharMapper.forCodePoint(codePoint);
                     messageChars[messageLength] = mapper.fromValue(messageSeed + messageSeed + messageSeed + messageLength + mapper.toValue(codePoint));
                     messageLength++;
                  }
                  logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                  result = router.routeQc(parameters);
               } else {
                  short fourthActionSeed = (short) (EtaSeed.seed() ^ 0x2f5);
                  short fourthActionOffset = (short) (EtaSeed.seed() ^ 0x4512);
                  int[] fourthActionChars = new int[17];
                  CodePointReader fourthActionReader = new CodePointReader("");
                  int fourthActionLength = 0;
                  while (fourthActionReader.hasNext()) {
                     int codePoint = fourthActionReader.next();
                     CharMapper mapper = CharMapper.forCodePoint(codePoint);
                     fourthActionChars[fourthActionLength] = mapper.fromValue(mapper.toValue(codePoint) - (fourthActionSeed + fourthActionLength) - fourthActionOffset);
                     fourthActionLength++;
                  }
                  if (Objects.equals(actionNameInterned, new String(fourthActionChars, 0, fourthActionLength))) {
                     KonyLogger2 logger = KonyApplication.rz();
                     short messageSeed = (short) (ZetaSeed.seed() ^ 0x2195);
                     short messageStep = (short) (ZetaSeed.seed() ^ 0x4a78);
                     int[] messageChars = new int[36];
                     CodePointReader messageReader = new CodePointReader("");
                     int messageLength = 0;
                     while (messageReader.hasNext()) {
                        int codePoint = messageReader.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        messageChars[messageLength] = mapper.fromValue(mapper.toValue(codePoint) - (KeyTable.values[messageLength % KeyTable.values.length] ^ messageLength * messageStep + messageSeed));
                        messageLength++;
                     }
                     logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                     result = router.routeSc(parameters);
                  } else {
                     short fifthActionSeed = (short) (BetaSeed.seed() ^ 0x1530);
                     int[] fifthActionChars = new int[9];
                     CodePointReader fifthActionReader = new CodePointReader("");
                     int fifthActionLength = 0;
                     while (fifthActionReader.hasNext()) {
                        int codePoint = fifthActionReader.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        fifthActionChars[fifthActionLength] = mapper.fromValue(mapper.toValue(codePoint) - (fifthActionSeed ^ fifthActionLength));
                        fifthActionLength++;
                     }
                     if (Objects.equals(actionNameInterned, new String(fifthActionChars, 0, fifthActionLength))) {
                        KonyLogger2 logger = KonyApplication.rz();
                        short messageSeed = (short) (DeltaSeed.seed() ^ 0xd25);
                        short messageStep = (short) (DeltaSeed.seed() ^ 0x2939);
                        int[] messageChars = new int[28];
                        CodePointReader messageReader = new CodePointReader("");
                        int messageLength = 0;
                        while (messageReader.hasNext()) {
                           int codePoint = messageReader.next();
                           CharMapper mapper = CharMapper.forCodePoint(codePoint);
                           int value = mapper.toValue(codePoint);
                           messageChars[messageLength] = mapper.fromValue((KeyTable.values[messageLength % KeyTable.values.length] ^ messageSeed + messageSeed + messageLength * messageStep) + value);
                           messageLength++;
                        }
                        logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                        result = router.routeYc(parameters);
                     } else if (Objects.equals(actionNameInterned,
                           SymbolCodec.decode("", (short) (EpsilonSeed.seed() ^ 0x3e42),
                           (short) (EpsilonSeed.seed() ^ 0x202d)))) {
                        KonyApplication.rz()
                              .logToNative(1, eventName,
                              MessageCodec.decode("",
                              (short) (ZetaSeed.seed() ^ 0xb9d), (short) (ZetaSeed.seed() ^ 0x60c6)));
                        result = router.routeCcAlt(parameters);
                     } else if (Objects.equals(actionNameInterned,
                           StringCodec.decode("", (short) (ZetaSeed.seed() ^ 0x7be8),
                           (short) (ZetaSeed.seed() ^ 0x2d68)))) {
                        KonyLogger2 logger = KonyApplication.rz();
                        short messageSeed = (short) (EtaSeed.seed() ^ 0xfe3);
                        int[] messageChars = new int[26];
                        CodePointReader messageReader = new CodePointReader("");
                        int messageLength = 0;
                        while (messageReader.hasNext()) {
                           int codePoint = messageReader.next();
                           CharMapper mapper = CharMapper.forCodePoint(codePoint);
                           messageChars[messageLength] = mapper.fromValue((messageSeed ^ messageLength) + mapper.toValue(codePoint));
                           messageLength++;
                        }
                        logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                        result = router.routeEc(parameters);
                     } else if (!Objects.equals(actionNameInterned, TextCodec.unpack("", (short) (GammaSeed.seed() ^ 0x217c)))) {
                        if (Objects.equals(actionNameInterned, NameCodec.decode("", (short) (EpsilonSeed.seed() ^ 0x38af)))) {
                           KonyLogger2 logger = KonyApplication.rz();
                           short messageSeed = (short) (DeltaSeed.seed() ^ 0x15ec);
                           int[] messageChars = new int[26];
                           CodePointReader messageReader = new CodePointReader("");
                           int messageLength = 0;
                           while (messageReader.hasNext()) {
                              int codePoint = messageReader.next();
                              CharMapper mapper = CharMapper.forCodePoint(codePoint);
                              int value = mapper.toValue(codePoint);
                              messageChars[messageLength] = mapper.fromValue((KeyTable.values[messageLength % KeyTable.values.length] ^ messageSeed + messageSeed + messageLength) + value);
                              messageLength++;
                           }
                           logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                           result = router.routeIc(parameters);
                        } else {
                           short tenthActionSeed = (short) (BetaSeed.seed() ^ 0x7cfe);
                           short tenthActionStep = (short) (BetaSeed.seed() ^ 0x3275);
                           int[] tenthActionChars = new int[14];
                           CodePointReader tenthActionReader = new CodePointReader("");
                           int tenthActionLength = 0;
                           while (tenthActionReader.hasNext()) {
                              int codePoint = tenthActionReader.next();
                              CharMapper mapper = CharMapper.forCodePoint(codePoint);
                              tenthActionChars[tenthActionLength] = mapper.fromValue(mapper.toValue(codePoint) - (tenthActionLength * tenthActionStep ^ tenthActionSeed));
                              tenthActionLength++;
                           }
                           if (Objects.equals(actionNameInterned, new String(tenthActionChars, 0, tenthActionLength))) {
                              KonyApplication.rz()
                                    .logToNative(1, eventName,
                                    LiteralCodec.decode("",
                                    (short) (ThetaSeed.seed() ^ 0xffffead0)));
                              result = router.routeTc(parameters);
                           } else if (Objects.equals(actionNameInterned,
                                 LabelCodec.decode("", (short) (BetaSeed.seed() ^ 0x3dd1)))) {
                              KonyApplication.rz()
                                    .logToNative(1, eventName,
                                    MessageCodec.unpack("",
                                    (short) (DeltaSeed.seed() ^ 0x358d), (short) (DeltaSeed.seed() ^ 0x6efb)));
                              result = router.routeKc(parameters);
                           } else {
                              short twelfthActionSeed = (short) (DeltaSeed.seed() ^ 0x2aca);
                              int[] twelfthActionChars = new int[20];
                              CodePointReader twelfthActionReader = new CodePointReader("");
                              int twelfthActionLength = 0;
                              while (twelfthActionReader.hasNext()) {
                                 int codePoint = twelfthActionReader.next();
                                 CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                 twelfthActionChars[twelfthActionLength] = mapper.fromValue(mapper.toValue(codePoint) - (KeyTable.values[twelfthActionLength % KeyTable.values.length] ^ twelfthActionSeed + twelfthActionLength));
                                 twelfthActionLength++;
                              }
                              if (Objects.equals(actionNameInterned, new String(twelfthActionChars, 0, twelfthActionLength))) {
                                 KonyLogger2 logger = KonyApplication.rz();
                                 short messageSeed = (short) (BetaSeed.seed() ^ 0xad1);
                                 int[] messageChars = new int[39];
                                 CodePointReader messageReader = new CodePointReader("");
                                 int messageLength = 0;
                                 while (messageReader.hasNext()) {
                                    int codePoint = messageReader.next();
                                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                    messageChars[messageLength] = mapper.fromValue(messageSeed + messageLength + mapper.toValue(codePoint));
                                    messageLength++;
                                 }
                                 logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                                 result = router.routeIcAlt(parameters);
                              } else {
                                 short thirteenthActionSeed = (short) (EtaSeed.seed() ^ 0x3325);
                                 int[] thirteenthActionChars = new int[25];
                                 CodePointReader thirteenthActionReader = new CodePointReader("");
                                 int thirteenthActionLength = 0;
                                 while (thirteenthActionReader.hasNext()) {
                                    int codePoint = thirteenthActionReader.next();
                                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                    thirteenthActionChars[thirteenthActionLength] = mapper.fromValue(thirteenthActionSeed + thirteenthActionSeed + thirteenthActionSeed + thirteenthActionLength + mapper.toValue(codePoint));
                                    thirteenthActionLength++;
                                 }
                                 if (Objects.equals(actionNameInterned, new String(thirteenthActionChars, 0, thirteenthActionLength))) {
                                    KonyLogger2 logger = KonyApplication.rz();
                                    short messageSeed = (short) (AlphaSeed.seed() ^ 0xffffb62d);
                                    short messageOffset = (short) (AlphaSeed.seed() ^ 0xffffa197);
                                    int[] messageChars = new int[44];
                                    CodePointReader messageReader = new CodePointReader("");
                                    int messageLength = 0;
                                    while (messageReader.hasNext()) {
                                       int codePoint = messageReader.next();
                                       CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                       messageChars[messageLength] = mapper.fromValue(mapper.toValue(codePoint) - (messageSeed + messageLength) - messageOffset);
                                       messageLength++;
                                    }
                                    logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                                    result = router.routeJc(parameters);
                                 } else if (Objects.equals(actionNameInterned,
                                       SymbolCodec.unpack("",
                                       (short) (BetaSeed.seed() ^ 0x202c), (short) (BetaSeed.seed() ^ 0x7a2)))) {
                                    KonyApplication.rz()
                                          .logToNative(1, eventName,
                                          NameCodec.unpack("",
                                          (short) (EtaSeed.seed() ^ 0x1ff6)));
                                    result = router.routeGc(parameters);
                                 } else {
                                    short fifteenthActionSeed = (short) (ZetaSeed.seed() ^ 0x55bf);
                                    short fifteenthActionStep = (short) (ZetaSeed.seed() ^ 0x60a3);
                                    int[] fifteenthActionChars = new int[17];
                                    CodePointReader fifteenthActionReader = new CodePointReader("");
                                    int fifteenthActionLength = 0;
                                    while (fifteenthActionReader.hasNext()) {
                                       int codePoint = fifteenthActionReader.next();
                                       CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                       int value = mapper.toValue(codePoint);
                                       fifteenthActionChars[fifteenthActionLength] = mapper.fromValue((KeyTable.values[fifteenthActionLength % KeyTable.values.length] ^ fifteenthActionSeed + fifteenthActionSeed + fifteenthActionLength * fifteenthActionStep)
                                             + value);
                                       fifteenthActionLength++;
                                    }
                                    if (Objects.equals(actionNameInterned, new String(fifteenthActionChars, 0, fifteenthActionLength))) {
                                       KonyLogger2 logger = KonyApplication.rz();
                                       short messageSeed = (short) (ThetaSeed.seed() ^ 0xffffed4d);
                                       short messageOffset = (short) (ThetaSeed.seed() ^ 0xffff8def);
                                       int[] messageChars = new int[36];
                                       CodePointReader messageReader = new CodePointReader("");
                                       int messageLength = 0;
                                       while (messageReader.hasNext()) {
                                          int codePoint = messageReader.next();
                                          CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                          messageChars[messageLength] = mapper.fromValue(mapper.toValue(codePoint) - (messageSeed + messageLength) + messageOffset);
                                          messageLength++;
                                       }
                                       logger.logToNative(1, eventName, new String(messageChars, 0, messageLength));
                                       result = router.routeHcAlt(parameters);
                                    } else {
                                       short sixteenthActionSeed = (short) (EpsilonSeed.seed() ^ 0x48e4);
                                       short sixteenthActionStep = (short) (EpsilonSeed.seed() ^ 0x4921);
                                       int[] sixteenthActionChars = new int[27];
                                       CodePointReader sixteenthActionReader = new CodePointReader("");
                                       int sixteenthActionLength = 0;
                                       while (sixteenthActionReader.hasNext()) {
                                          int codePoint = sixteenthActionReader.next();
                                          CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                          sixteenthActionChars[sixteenthActionLength] = mapper.fromValue((sixteenthActionLength * sixteenthActionStep ^ sixteenthActionSeed) + mapper.toValue(codePoint));
                                          sixteenthActionLength++;
                                       }
                                       if (Objects.equals(actionNameInterned, new String(sixteenthActionChars, 0, sixteenthActionLength))) {
                                          KonyLogger2 logger = KonyApplication.rz();
                                          short messageSeed = (short) (BetaSeed.seed() ^ 0x4ec1);
                                          short messageOffset = (short) (BetaSeed.seed() ^ 0x45e1);
                                          int[] messageChars = new int[46];
                                          CodePointReader messageReader = new CodePointReader("");
                                          int messageLength = 0;
                                          while (messageReader.hasNext()) {
                                             int codePoint = messageReader.next();
                                             CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                             messageChars[messageLength] = mapper.fromValue(messageSeed + messageLength + mapper.toValue(codePoint) + messageOffset);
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
         return result;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public Object[] execute(String actionName, Object[] parameters) throws ClassNotFoundException, IllegalAccessException,
         NoSuchMethodException {
      return (Object[]) dispatch(186928, actionName, parameters);
   }

   @Override
   public String getNameSpace() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      return (String) dispatch(233963);
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
