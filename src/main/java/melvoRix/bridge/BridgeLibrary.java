/*
 * Dispatches script-side action calls to one shared Library instance and writes log lines around
 * most forwarded calls. execute compares the incoming method name against a chain of action names
 * that are built at run time from keys returned by LazyKeyHolder. The first name that matches
 * decides the path. The call is either forwarded to library with a start and a done log line,
 * forwarded with no logging, or handled locally by scheduling a script Function or calling into
 * the current activity context. The static library field is filled by the first constructor call,
 * so an instance must be built before execute runs. NAMESPACE is computed once at class load,
 * while getNameSpace builds its own string on every call.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;

import java.util.Objects;

// 将受保护的动作转发给内部库，并在执行前后记录日志
public class BridgeLibrary extends JSLibrary {
  /**
   * Shared by all instances and set only by the constructor, so it stays null until the first
   * BridgeLibrary has been constructed.
   */
  private static Library library;
  public static final String NAMESPACE;

  static {
    int seed = LazyKeyHolder.getKey();
    // The two constants are bitwise complements of each other, so this expression equals seed XOR
    // 0xe2add177.
    int mixed = ~seed & 0xe2add177 | 0x1d522e88 & seed;
    int mask = LazyKeyHolder.getKey();
    // The mixed & ~mask | ~mixed & mask form is mixed XOR mask. If both getKey calls return the
    // same key, they cancel, and the first short is the low 16 bits of 0xe2add177.
    NAMESPACE = NativeUtils.decodeString("", (short) (mixed & ~mask | ~mixed & mask), (short) (LazyKeyHolder.getKey() ^ 0xffff9fc3));
  }

  public BridgeLibrary() {
    // Only the first construction creates the shared library from the application context, and
    // later instances reuse it.
    if (library== null) {
      library = new ContextHolder(KonyMain.getAppContext());
    }
  }

  @Override
  public Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
    // Matching below uses Objects.equals, so it compares content. A null methodName throws
    // NullPointerException here, before any branch runs.
    String action = methodName.intern();
    short tracedKey = (short) (LazyKeyHolder.getKey() ^ 0xffffecdf);
    short tracedStep = (short) (LazyKeyHolder.getKey() ^ 0xfffffb3c);
    int[] tracedCodes = new int[15];
    StringCursor tracedCursor = new StringCursor("");
    int tracedIndex = 0;
    // Each code from the cursor selects a FlagsMapper, its position in that mapper is shifted by a
    // key-derived offset, and the value at the shifted position becomes the next character. The
    // array holds 15 codes, so a longer sequence would overflow it.
    while (tracedCursor.hasNext()) {
      int code = tracedCursor.next();
      FlagsMapper decoder = FlagsMapper.forFlags(code);
      // Because ^ binds looser than + and *, the offset is keys[i % len] ^ (i * tracedStep +
      // tracedKey). At index 0 that is keys[0] ^ tracedKey, and KeyTable.keys is cycled by index.
      tracedCodes[tracedIndex] = decoder.getValueAt(decoder.getIndexOf(code) - (KeyTable.keys[tracedIndex % KeyTable.keys.length] ^ tracedIndex * tracedStep + tracedKey));
      tracedIndex++;
    }
    String tracedAction = new String(tracedCodes, 0, tracedIndex);
    boolean isTracedAction = Objects.equals(action, tracedAction);
    short tagKey = (short) (LazyKeyHolder.getKey() ^ 0xffff819f);
    int[] tagCodes = new int[9];
    StringCursor tagCursor = new StringCursor("");
    int tagIndex = 0;
    // Builds the tag used by every log line in this call, with an offset of tagKey ^ tagIndex per
    // character and room for 9 codes.
    while (tagCursor.hasNext()) {
      int code = tagCursor.next();
      FlagsMapper decoder = FlagsMapper.forFlags(code);
      tagCodes[tagIndex] = decoder.getValueAt(decoder.getIndexOf(code) - (tagKey ^ tagIndex));
      tagIndex++;
    }
    String logTag = new String(tagCodes, 0, tagIndex);
    Object[] result;
    AppLogger logger;
    String doneMessage;
    // On this path the start message is logged at level 1, the call is forwarded, and the done
    // message is only prepared here; it is written by the shared log call at the end.
    if (isTracedAction) {
      AppLogger startLogger = KonyApplication.rz();
      short startKey = (short) (LazyKeyHolder.getKey() ^ 0x36af);
      short startStep = (short) (LazyKeyHolder.getKey() ^ 0x586);
      int[] startCodes = new int[26];
      StringCursor startCursor = new StringCursor("");
      int startIndex = 0;
      while (startCursor.hasNext()) {
        int code = startCursor.next();
        FlagsMapper decoder = FlagsMapper.forFlags(code);
        int value = decoder.getIndexOf(code);
        // The offset is keys[i % len] ^ (2 * startKey + i * startStep), and it is added to the
        // mapper position rather than subtracted.
        startCodes[startIndex] = decoder.getValueAt((KeyTable.keys[startIndex % KeyTable.keys.length] ^ startKey + startKey + startIndex * startStep) + value);
        startIndex++;
      }
      startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
      // The decoded name is passed on; it has the same content as methodName because the match
      // above succeeded.
      result = library.execute(tracedAction, args);
      logger = KonyApplication.rz();
      short endKey = (short) (LazyKeyHolder.getKey() ^ 0x162f);
      short endStep = (short) (LazyKeyHolder.getKey() ^ 0x907);
      int[] endCodes = new int[25];
      StringCursor endCursor = new StringCursor("");
      int endIndex = 0;
      while (endCursor.hasNext()) {
        int code = endCursor.next();
        FlagsMapper decoder = FlagsMapper.forFlags(code);
        // Each position is shifted by endStep - (endKey + endIndex).
        endCodes[endIndex] = decoder.getValueAt(decoder.getIndexOf(code) - (endKey + endIndex) + endStep);
        endIndex++;
      }
      doneMessage = new String(endCodes, 0, endIndex);
    } else {
      short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x7aec);
      short nameStep = (short) (LazyKeyHolder.getKey() ^ 0x722c);
      int[] nameCodes = new int[17];
      StringCursor nameCursor = new StringCursor("");
      int nameIndex = 0;
      while (nameCursor.hasNext()) {
        int code = nameCursor.next();
        FlagsMapper decoder = FlagsMapper.forFlags(code);
        nameCodes[nameIndex] = decoder.getValueAt((nameIndex * nameStep ^ nameKey) + decoder.getIndexOf(code));
        nameIndex++;
      }
      // This is the second candidate name, tried only when the first did not match.
      String forwardedAction = new String(nameCodes, 0, nameIndex);
      if (Objects.equals(action, forwardedAction)) {
        AppLogger startLogger = KonyApplication.rz();
        short startKey = (short) (LazyKeyHolder.getKey() ^ 0x693d);
        short startStep = (short) (LazyKeyHolder.getKey() ^ 0x10a1);
        int[] startCodes = new int[28];
        StringCursor startCursor = new StringCursor("");
        int startIndex = 0;
        while (startCursor.hasNext()) {
          int code = startCursor.next();
          FlagsMapper decoder = FlagsMapper.forFlags(code);
          startCodes[startIndex] = decoder.getValueAt(startKey + startIndex + decoder.getIndexOf(code) + startStep);
          startIndex++;
        }
        startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
        // If library.execute throws, no done line is logged, because that logging happens only
        // after the branch completes.
        result = library.execute(forwardedAction, args);
        logger = KonyApplication.rz();
        short endKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff3b5);
        int[] endCodes = new int[27];
        StringCursor endCursor = new StringCursor("");
        int endIndex = 0;
        while (endCursor.hasNext()) {
          int code = endCursor.next();
          FlagsMapper decoder = FlagsMapper.forFlags(code);
          // The per-character offset is endKey ^ endIndex, added to the mapper position.
          endCodes[endIndex] = decoder.getValueAt((endKey ^ endIndex) + decoder.getIndexOf(code));
          endIndex++;
        }
        doneMessage = new String(endCodes, 0, endIndex);
      } else {
        // This name is produced by LibraryLocator.decodeLiteral instead of an inline loop.
        String silentAction = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4d07));
        if (Objects.equals(action, silentAction)) {
          // 该动作直接转发，不记录日志
          return library.execute(silentAction, args);
        }
        // This fourth candidate follows the same start-log, forward, done-log pattern as the
        // earlier branches.
        String loggedAction = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x119d));
        if (Objects.equals(action, loggedAction)) {
          AppLogger startLogger = KonyApplication.rz();
          short startKey = (short) (LazyKeyHolder.getKey() ^ 0x78b8);
          int[] startCodes = new int[15];
          StringCursor startCursor = new StringCursor("");
          int startIndex = 0;
          while (startCursor.hasNext()) {
            int code = startCursor.next();
            FlagsMapper decoder = FlagsMapper.forFlags(code);
            int value = decoder.getIndexOf(code);
            startCodes[startIndex] = decoder.getValueAt((KeyTable.keys[startIndex % KeyTable.keys.length] ^ startKey + startKey + startIndex) + value);
            startIndex++;
          }
          startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
          result = library.execute(loggedAction, args);
          logger = KonyApplication.rz();
          // The done message comes from NativeUtils.decodeString with two key-derived shorts, not
          // from a per-character loop.
          doneMessage = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x468d), (short) (LazyKeyHolder.getKey() ^ 0x54c8));
        } else {
          String lastForwardedAction = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffa45b));
          // The test is inverted: a non-match goes on to the locally handled actions, while a
          // match falls through to the forwarding code after this block.
          if (!Objects.equals(action, lastForwardedAction)) {
            short primaryKey = (short) (LazyKeyHolder.getKey() ^ 0x408a);
            int[] primaryCodes = new int[15];
            StringCursor primaryCursor = new StringCursor("");
            int primaryIndex = 0;
            while (primaryCursor.hasNext()) {
              int code = primaryCursor.next();
              FlagsMapper decoder = FlagsMapper.forFlags(code);
              // The offset is keys[i % len] ^ (primaryKey + i), and it is subtracted from the
              // mapper position.
              primaryCodes[primaryIndex] = decoder.getValueAt(decoder.getIndexOf(code) - (KeyTable.keys[primaryIndex % KeyTable.keys.length] ^ primaryKey + primaryIndex));
              primaryIndex++;
            }
            boolean isPrimaryCallback = Objects.equals(action, new String(primaryCodes, 0, primaryIndex));
            // All locally handled actions return null, and none of them reaches the shared done
            // log.
            result = null;
            if (isPrimaryCallback) {
              // The action does something only when args[0] is a script Function; otherwise
              // nothing is logged or scheduled and null is returned. A null args array throws
              // NullPointerException at args.length.
              if (args.length > 0 && args[0] instanceof Function) {
                AppLogger startLogger = KonyApplication.rz();
                short startKey = (short) (LazyKeyHolder.getKey() ^ 0x16d);
                int[] startCodes = new int[26];
                StringCursor startCursor = new StringCursor("");
                int startIndex = 0;
                while (startCursor.hasNext()) {
                  int code = startCursor.next();
                  FlagsMapper decoder = FlagsMapper.forFlags(code);
                  startCodes[startIndex] = decoder.getValueAt(startKey + startIndex + decoder.getIndexOf(code));
                  startIndex++;
                }
                startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
                // args[1] is passed as the Function's argument when present, and null is passed
                // when only the Function was given.
                UiThreadRunner.runOnMainThread((Function) args[0], args.length > 1 ? args[1] : null);
              }
              return result;
            }
            short secondaryKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd7b7);
            int[] secondaryCodes = new int[17];
            StringCursor secondaryCursor = new StringCursor("");
            int secondaryIndex = 0;
            while (secondaryCursor.hasNext()) {
              int code = secondaryCursor.next();
              FlagsMapper decoder = FlagsMapper.forFlags(code);
              // The offset is 3 * secondaryKey + secondaryIndex, added to the mapper position.
              secondaryCodes[secondaryIndex] = decoder.getValueAt(secondaryKey + secondaryKey + secondaryKey + secondaryIndex + decoder.getIndexOf(code));
              secondaryIndex++;
            }
            if (Objects.equals(action, new String(secondaryCodes, 0, secondaryIndex))) {
              if (args.length > 0 && args[0] instanceof Function) {
                AppLogger startLogger = KonyApplication.rz();
                short startKey = (short) (LazyKeyHolder.getKey() ^ 0x7fb2);
                short startStep = (short) (LazyKeyHolder.getKey() ^ 0x4bc);
                int[] startCodes = new int[28];
                StringCursor startCursor = new StringCursor("");
                int startIndex = 0;
                while (startCursor.hasNext()) {
                  int code = startCursor.next();
                  FlagsMapper decoder = FlagsMapper.forFlags(code);
                  startCodes[startIndex] = decoder.getValueAt(decoder.getIndexOf(code) - (startKey + startIndex) - startStep);
                  startIndex++;
                }
                startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
                // This has the same argument handling as the primary callback, but it goes through
                // runOnUiThread instead of runOnMainThread.
                UiThreadRunner.runOnUiThread((Function) args[0], args.length > 1 ? args[1] : null);
              }
              return result;
            }
            // The third local action takes no arguments. It logs and then calls Zj on the activity
            // context returned by KonyMain.getActContext.
            if (Objects.equals(action,
                NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffe7c4),
                    (short) (LazyKeyHolder.getKey() ^ 0xffffbedb)))) {
              AppLogger startLogger = KonyApplication.rz();
              short startKey = (short) (LazyKeyHolder.getKey() ^ 0x4eee);
              int[] startCodes = new int[33];
              StringCursor startCursor = new StringCursor("");
              int startIndex = 0;
              while (startCursor.hasNext()) {
                int code = startCursor.next();
                FlagsMapper decoder = FlagsMapper.forFlags(code);
                startCodes[startIndex] = decoder.getValueAt(decoder.getIndexOf(code) - (startKey ^ startIndex));
                startIndex++;
              }
              startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
              KonyMain.getActContext().Zj();
            }
            // An action name that matches no candidate ends here and returns null without logging
            // or throwing.
            return result;
          }
          AppLogger startLogger = KonyApplication.rz();
          short startKey = (short) (LazyKeyHolder.getKey() ^ 0x401d);
          int[] startCodes = new int[26];
          StringCursor startCursor = new StringCursor("");
          int startIndex = 0;
          while (startCursor.hasNext()) {
            int code = startCursor.next();
            FlagsMapper decoder = FlagsMapper.forFlags(code);
            // The offset is 3 * startKey + startIndex, subtracted from the mapper position.
            startCodes[startIndex] = decoder.getValueAt(decoder.getIndexOf(code) - (startKey + startKey + startKey + startIndex));
            startIndex++;
          }
          startLogger.log(1, logTag, new String(startCodes, 0, startIndex));
          // This is the fifth forwarded action, reached only when the name equals
          // lastForwardedAction.
          result = library.execute(lastForwardedAction, args);
          logger = KonyApplication.rz();
          short endKey = (short) (LazyKeyHolder.getKey() ^ 0x2c10);
          short endStep = (short) (LazyKeyHolder.getKey() ^ 0x6af8);
          int[] endCodes = new int[25];
          StringCursor endCursor = new StringCursor("");
          int endIndex = 0;
          while (endCursor.hasNext()) {
            int code = endCursor.next();
            FlagsMapper decoder = FlagsMapper.forFlags(code);
            // Each position is shifted by endKey + endIndex - endStep.
            endCodes[endIndex] = decoder.getValueAt(endKey + endIndex + decoder.getIndexOf(code) - endStep);
            endIndex++;
          }
          doneMessage = new String(endCodes, 0, endIndex);
        }
      }
    }
    // Four of the forwarding paths reach this shared done log; the silent forward and the local
    // actions return before it.
    logger.log(1, logTag, doneMessage);
    return result;
  }

  @Override
  public String getNameSpace() {
    // This rebuilds a name of at most 4 codes on each call, independently of the NAMESPACE field.
    // The offset is keys[i % len] ^ (2 * key + i * step), added to the mapper position.
    short key = (short) (LazyKeyHolder.getKey() ^ 0x6ba9);
    short step = (short) (LazyKeyHolder.getKey() ^ 0x2e54);
    int[] codes = new int[4];
    StringCursor cursor = new StringCursor("");
    int index = 0;
    while (cursor.hasNext()) {
      int code = cursor.next();
      FlagsMapper decoder = FlagsMapper.forFlags(code);
      int value = decoder.getIndexOf(code);
      codes[index] = decoder.getValueAt((KeyTable.keys[index % KeyTable.keys.length] ^ key + key + index * step) + value);
      index++;
    }
    return new String(codes, 0, index);
  }
}
