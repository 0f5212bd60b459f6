package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;

import java.util.Objects;

// 将受保护的动作转发给内部库，并在执行前后记录日志
public class BridgeLibrary extends JSLibrary {
  private static Library library;
  public static final String NAMESPACE;

  static {
    int seed = KeySeed.value();
    int mixed = ~seed & 0xe2add177 | 0x1d522e88 & seed;
    int mask = KeyMask.value();
    NAMESPACE = DYnamicJJHelper.decodeWithOffset("", (short) (mixed & ~mask | ~mixed & mask), (short) (KeyMask.value() ^ 0xffff9fc3));
  }

  public BridgeLibrary() {
    if (library== null) {
      library = new ContextHolder(KonyMain.getAppContext());
    }
  }

  @Override
  public Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
    String action = methodName.intern();
    short tracedKey = (short) (KeyMask.value() ^ 0xffffecdf);
    short tracedStep = (short) (KeyMask.value() ^ 0xfffffb3c);
    int[] tracedCodes = new int[15];
    StringCursor tracedCursor = new StringCursor("");
    int tracedIndex = 0;
    while (tracedCursor.hasNext()) {
      int code = tracedCursor.next();
      CharDecoder decoder = CharDecoder.of(code);
      tracedCodes[tracedIndex] = decoder.fromValue(decoder.toValue(code) - (KeyTable.keys[tracedIndex % KeyTable.keys.length] ^ tracedIndex * tracedStep + tracedKey));
      tracedIndex++;
    }
    String tracedAction = new String(tracedCodes, 0, tracedIndex);
    boolean isTracedAction = Objects.equals(action, tracedAction);
    short tagKey = (short) (KeyMask.value() ^ 0xffff819f);
    int[] tagCodes = new int[9];
    StringCursor tagCursor = new StringCursor("");
    int tagIndex = 0;
    while (tagCursor.hasNext()) {
      int code = tagCursor.next();
      CharDecoder decoder = CharDecoder.of(code);
      tagCodes[tagIndex] = decoder.fromValue(decoder.toValue(code) - (tagKey ^ tagIndex));
      tagIndex++;
    }
    String logTag = new String(tagCodes, 0, tagIndex);
    Object[] result;
    AppLogger logger;
    String doneMessage;
    if (isTracedAction) {
      AppLogger startLogger = KonyApplication.rz();
      short startKey = (short) (KeySalt.value() ^ 0x36af);
      short startStep = (short) (KeySalt.value() ^ 0x586);
      int[] startCodes = new int[26];
      StringCursor startCursor = new StringCursor("");
      int startIndex = 0;
      while (startCursor.hasNext()) {
        int code = startCursor.next();
        CharDecoder decoder = CharDecoder.of(code);
        int value = decoder.toValue(code);
        startCodes[startIndex] = decoder.fromValue((KeyTable.keys[startIndex % KeyTable.keys.length] ^ startKey + startKey + startIndex * startStep) + value);
        startIndex++;
      }
      startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
      result = library.execute(tracedAction, args);
      logger = KonyApplication.rz();
      short endKey = (short) (KeyShift.value() ^ 0x162f);
      short endStep = (short) (KeyShift.value() ^ 0x907);
      int[] endCodes = new int[25];
      StringCursor endCursor = new StringCursor("");
      int endIndex = 0;
      while (endCursor.hasNext()) {
        int code = endCursor.next();
        CharDecoder decoder = CharDecoder.of(code);
        endCodes[endIndex] = decoder.fromValue(decoder.toValue(code) - (endKey + endIndex) + endStep);
        endIndex++;
      }
      doneMessage = new String(endCodes, 0, endIndex);
    } else {
      short nameKey = (short) (KeyOffset.value() ^ 0x7aec);
      short nameStep = (short) (KeyOffset.value() ^ 0x722c);
      int[] nameCodes = new int[17];
      StringCursor nameCursor = new StringCursor("");
      int nameIndex = 0;
      while (nameCursor.hasNext()) {
        int code = nameCursor.next();
        CharDecoder decoder = CharDecoder.of(code);
        nameCodes[nameIndex] = decoder.fromValue((nameIndex * nameStep ^ nameKey) + decoder.toValue(code));
        nameIndex++;
      }
      String forwardedAction = new String(nameCodes, 0, nameIndex);
      if (Objects.equals(action, forwardedAction)) {
        AppLogger startLogger = KonyApplication.rz();
        short startKey = (short) (KeyBias.value() ^ 0x693d);
        short startStep = (short) (KeyBias.value() ^ 0x10a1);
        int[] startCodes = new int[28];
        StringCursor startCursor = new StringCursor("");
        int startIndex = 0;
        while (startCursor.hasNext()) {
          int code = startCursor.next();
          CharDecoder decoder = CharDecoder.of(code);
          startCodes[startIndex] = decoder.fromValue(startKey + startIndex + decoder.toValue(code) + startStep);
          startIndex++;
        }
        startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
        result = library.execute(forwardedAction, args);
        logger = KonyApplication.rz();
        short endKey = (short) (KeyDelta.value() ^ 0xfffff3b5);
        int[] endCodes = new int[27];
        StringCursor endCursor = new StringCursor("");
        int endIndex = 0;
        while (endCursor.hasNext()) {
          int code = endCursor.next();
          CharDecoder decoder = CharDecoder.of(code);
          endCodes[endIndex] = decoder.fromValue((endKey ^ endIndex) + decoder.toValue(code));
          endIndex++;
        }
        doneMessage = new String(endCodes, 0, endIndex);
      } else {
        String silentAction = StringCipher.decode("", (short) (KeySalt.value() ^ 0x4d07));
        if (Objects.equals(action, silentAction)) {
          // 该动作直接转发，不记录日志
          return library.execute(silentAction, args);
        }
        String loggedAction = TextDecoder.decode("", (short) (KeyOffset.value() ^ 0x119d));
        if (Objects.equals(action, loggedAction)) {
          AppLogger startLogger = KonyApplication.rz();
          short startKey = (short) (KeyShift.value() ^ 0x78b8);
          int[] startCodes = new int[15];
          StringCursor startCursor = new StringCursor("");
          int startIndex = 0;
          while (startCursor.hasNext()) {
            int code = startCursor.next();
            CharDecoder decoder = CharDecoder.of(code);
            int value = decoder.toValue(code);
            startCodes[startIndex] = decoder.fromValue((KeyTable.keys[startIndex % KeyTable.keys.length] ^ startKey + startKey + startIndex) + value);
            startIndex++;
          }
          startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
          result = library.execute(loggedAction, args);
          logger = KonyApplication.rz();
          doneMessage = StringCipher.decodeWithOffset("", (short) (KeySeed.value() ^ 0x468d), (short) (KeySeed.value() ^ 0x54c8));
        } else {
          String lastForwardedAction = StringDecoderD2.decode("", (short) (KeyMask.value() ^ 0xffffa45b));
          if (!Objects.equals(action, lastForwardedAction)) {
            short primaryKey = (short) (KeyBias.value() ^ 0x408a);
            int[] primaryCodes = new int[15];
            StringCursor primaryCursor = new StringCursor("");
            int primaryIndex = 0;
            while (primaryCursor.hasNext()) {
              int code = primaryCursor.next();
              CharDecoder decoder = CharDecoder.of(code);
              primaryCodes[primaryIndex] = decoder.fromValue(decoder.toValue(code) - (KeyTable.keys[primaryIndex % KeyTable.keys.length] ^ primaryKey + primaryIndex));
              primaryIndex++;
            }
            boolean isPrimaryCallback = Objects.equals(action, new String(primaryCodes, 0, primaryIndex));
            result = null;
            if (isPrimaryCallback) {
              if (args.length > 0 && args[0] instanceof Function) {
                AppLogger startLogger = KonyApplication.rz();
                short startKey = (short) (KeyProjHelper.value() ^ 0x16d);
                int[] startCodes = new int[26];
                StringCursor startCursor = new StringCursor("");
                int startIndex = 0;
                while (startCursor.hasNext()) {
                  int code = startCursor.next();
                  CharDecoder decoder = CharDecoder.of(code);
                  startCodes[startIndex] = decoder.fromValue(startKey + startIndex + decoder.toValue(code));
                  startIndex++;
                }
                startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
                CallbackDispatcher.dispatchPrimary((Function) args[0], args.length > 1 ? args[1] : null);
              }
              return result;
            }
            short secondaryKey = (short) (KeyDelta.value() ^ 0xffffd7b7);
            int[] secondaryCodes = new int[17];
            StringCursor secondaryCursor = new StringCursor("");
            int secondaryIndex = 0;
            while (secondaryCursor.hasNext()) {
              int code = secondaryCursor.next();
              CharDecoder decoder = CharDecoder.of(code);
              secondaryCodes[secondaryIndex] = decoder.fromValue(secondaryKey + secondaryKey + secondaryKey + secondaryIndex + decoder.toValue(code));
              secondaryIndex++;
            }
            if (Objects.equals(action, new String(secondaryCodes, 0, secondaryIndex))) {
              if (args.length > 0 && args[0] instanceof Function) {
                AppLogger startLogger = KonyApplication.rz();
                short startKey = (short) (KeyProjHelper.value() ^ 0x7fb2);
                short startStep = (short) (KeyProjHelper.value() ^ 0x4bc);
                int[] startCodes = new int[28];
                StringCursor startCursor = new StringCursor("");
                int startIndex = 0;
                while (startCursor.hasNext()) {
                  int code = startCursor.next();
                  CharDecoder decoder = CharDecoder.of(code);
                  startCodes[startIndex] = decoder.fromValue(decoder.toValue(code) - (startKey + startIndex) - startStep);
                  startIndex++;
                }
                startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
                CallbackDispatcher.dispatchSecondary((Function) args[0], args.length > 1 ? args[1] : null);
              }
              return result;
            }
            if (Objects.equals(action,
                StringDecoderD1.decodeWithOffset("", (short) (KeyDelta.value() ^ 0xffffe7c4),
                    (short) (KeyDelta.value() ^ 0xffffbedb)))) {
              AppLogger startLogger = KonyApplication.rz();
              short startKey = (short) (KeyOffset.value() ^ 0x4eee);
              int[] startCodes = new int[33];
              StringCursor startCursor = new StringCursor("");
              int startIndex = 0;
              while (startCursor.hasNext()) {
                int code = startCursor.next();
                CharDecoder decoder = CharDecoder.of(code);
                startCodes[startIndex] = decoder.fromValue(decoder.toValue(code) - (startKey ^ startIndex));
                startIndex++;
              }
              startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
              KonyMain.getActContext().Zj();
            }
            return result;
          }
          AppLogger startLogger = KonyApplication.rz();
          short startKey = (short) (KeyProjHelper.value() ^ 0x401d);
          int[] startCodes = new int[26];
          StringCursor startCursor = new StringCursor("");
          int startIndex = 0;
          while (startCursor.hasNext()) {
            int code = startCursor.next();
            CharDecoder decoder = CharDecoder.of(code);
            startCodes[startIndex] = decoder.fromValue(decoder.toValue(code) - (startKey + startKey + startKey + startIndex));
            startIndex++;
          }
          startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
          result = library.execute(lastForwardedAction, args);
          logger = KonyApplication.rz();
          short endKey = (short) (KeyBias.value() ^ 0x2c10);
          short endStep = (short) (KeyBias.value() ^ 0x6af8);
          int[] endCodes = new int[25];
          StringCursor endCursor = new StringCursor("");
          int endIndex = 0;
          while (endCursor.hasNext()) {
            int code = endCursor.next();
            CharDecoder decoder = CharDecoder.of(code);
            endCodes[endIndex] = decoder.fromValue(endKey + endIndex + decoder.toValue(code) - endStep);
            endIndex++;
          }
          doneMessage = new String(endCodes, 0, endIndex);
        }
      }
    }
    logger.log(1, logTag, doneMessage);
    return result;
  }

  @Override
  public String getNameSpace() {
    short key = (short) (KeySeed.value() ^ 0x6ba9);
    short step = (short) (KeySeed.value() ^ 0x2e54);
    int[] codes = new int[4];
    StringCursor cursor = new StringCursor("");
    int index = 0;
    while (cursor.hasNext()) {
      int code = cursor.next();
      CharDecoder decoder = CharDecoder.of(code);
      int value = decoder.toValue(code);
      codes[index] = decoder.fromValue((KeyTable.keys[index % KeyTable.keys.length] ^ key + key + index * step) + value);
      index++;
    }
    return new String(codes, 0, index);
  }
}
