/*
 * Exposes a JSLibrary to the Lua runtime whose execute method dispatches on the called function
 * name, checks the Lua table arguments, and forwards the extracted values to one of five
 * WidgetLock calls. Every string it compares or logs is computed at run time: the class-level
 * strings in a static initializer, the rest inside execute and getNameSpace. Each is built by
 * walking a StringCursor through FlagsMapper lookups offset by seed values and KeyTable.keys.
 * execute logs the call, requires a LuaTable as the first argument, converts it with
 * KonyUtils.toStringArray, and tests the name against each computed name in turn. A matched branch
 * validates a second table argument, reads its keyed fields and calls WidgetLock; bad input raises
 * a LuaError, and a call that gets through without throwing ends in ExitHandler.handleExit and
 * KonyMain.hj and returns null.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

/**
 * Only execute and getNameSpace are overridden; the six static strings below are each assigned
 * once, when the class is initialized.
 */
public class LuaBridgeLibrary3 extends JSLibrary {
  private static final String decodedStringOne;

  private static final String decodedStringTwo;

  private static final String decodedStringThree;

  private static final String decodedStringFour;

  private static final String decodedStringFive;

  private static final String decodedStringSix;

  // Decodes the obfuscated string constants at class load
  static {
    int seedValue1 = SeedSourceE.nextSecureInt();
    // (~x & K | ~K & x) is x XOR K written out, so shiftA is the seed XOR 0x65be, cut to its low
    // 16 bits by the short cast; casting 0x18000, for instance, gives -32768, and that sign
    // carries into the int arithmetic below.
    short shiftA = (short)(~seedValue1 & 0x65be | ~0x65be & seedValue1);
    int[] chars = new int[3];
    StringCursor cursor = new StringCursor("");
    int index = 0;
    // Each pass turns one code point into its mapper index, shifts that index by a key-derived
    // amount and maps it back with getValueAt; index counts the filled slots, so new String(chars,
    // 0, index) takes only those.
    while (cursor.hasNext()) {
      int codePoint = cursor.nextCodePoint();
      FlagsMapper flags = FlagsMapper.forFlags(codePoint);
      int indexOf = flags.getIndexOf(codePoint);
      int addA = shiftA;
      int addB = addA;
      // The XOR/carry loop adds without the + operator: with shiftA = 3 the first pass gives xor 0
      // and carry 6, the second xor 6 and carry 0, so addB ends as 6, twice shiftA.
      while (addA != 0) {
        int xorTmp = addB ^ addA;
        addA = (addA & addB) << 1;
        addB = xorTmp;
      }
      int addSum = addB + index;
      // This second carry loop adds indexOf, so the lookup position is 2*shiftA + index + indexOf;
      // with shiftA 3, index 0 and indexOf 5 it is 11.
      while (indexOf != 0) {
        int xorTmp2 = addSum ^ indexOf;
        indexOf = (addSum & indexOf) << 1;
        addSum = xorTmp2;
      }
      chars[index] = flags.getValueAt(addSum);
      int codeValue = 1;
      // The same carry loop with codeValue 1 adds one to index.
      while (codeValue != 0) {
        int xorTmp3 = index ^ codeValue;
        codeValue = (index & codeValue) << 1;
        index = xorTmp3;
      }
    }
    decodedStringOne = new String(chars, 0, index);
    int seedValue2 = LazyKeyHolder.getKey();
    // The two masks are complements, so this is seedValue2 XOR 0x1b14cee, then XORed with a fresh
    // SeedSourceE value and cut to a short.
    short shiftB = (short)((~seedValue2 & 0x1b14cee | 0xfe4eb311 & seedValue2) ^ SeedSourceE.nextSecureInt());
    int[] chars1 = new int[22];
    StringCursor cursor2 = new StringCursor("");
    int index1 = 0;
    while (cursor2.hasNext()) {
      int codePoint = cursor2.nextCodePoint();
      FlagsMapper flags = FlagsMapper.forFlags(codePoint);
      int indexOf = flags.getIndexOf(codePoint);
      // (a & a) + (a | a) equals 2a, and the carry loop then adds shiftB once more, leaving addA
      // at three times shiftB.
      int addA = (shiftB & shiftB) + (shiftB | shiftB);
      int addB = shiftB;
      while (addB != 0) {
        int xorTmp = addA ^ addB;
        addB = (addA & addB) << 1;
        addA = xorTmp;
      }
      // Here the offset is subtracted: the position is indexOf minus (3*shiftB + index1).
      chars1[index1] = flags.getValueAt(indexOf - (addA + index1));
      index1++;
    }
    decodedStringTwo = new String(chars1, 0, index1);
    int seedValue3 = LazyKeyHolder.getKey();
    int seedValue4 = LazyKeyHolder.getKey();
    // Both mask expressions reduce to XOR with a constant, 0x19b7 for the first and 0x5c18 for the
    // second, since 0xffffa3e7 is the complement of 0x5c18.
    decodedStringThree = NativeUtils.decodeString("", (short)(~seedValue3 & 0x19b7 | ~0x19b7 & seedValue3), (short)((~seedValue4 | 0xffffa3e7) & (seedValue4 | 0x5c18)));
    int seedValue5 = RuntimeKeyCache.getCachedKeyInt();
    // & binds tighter than ^, so the masked seed (an XOR with 0xe1b7d76c) is formed first and then
    // XORed with LazyKeyHolder.getKey().
    short shiftC = (short)((~seedValue5 | 0x1e482893) & (0xe1b7d76c | seedValue5) ^ LazyKeyHolder.getKey());
    int[] chars2 = new int[5];
    StringCursor cursor3 = new StringCursor("");
    int index2 = 0;
    while (cursor3.hasNext()) {
      int codePoint = cursor3.nextCodePoint();
      FlagsMapper flags = FlagsMapper.forFlags(codePoint);
      int indexOf = flags.getIndexOf(codePoint);
      // KeyTable.keys is cycled by index2 modulo its length, so successive positions can use
      // different keys; an empty keys array would make the modulo throw ArithmeticException.
      short keyPart = KeyTable.keys[index2 % KeyTable.keys.length];
      int addB = shiftC;
      int addC = index2;
      while (addC != 0) {
        int xorTmp = addB ^ addC;
        addC = (addC & addB) << 1;
        addB = xorTmp;
      }
      // addB is now shiftC + index2, and the subtracted offset is keyPart XOR addB, again written
      // with masks.
      chars2[index2] = flags.getValueAt(indexOf - (~keyPart & addB | ~addB & keyPart));
      index2++;
    }
    decodedStringFour = new String(chars2, 0, index2);
    int seedValue6 = SeedSourceE.nextSecureInt();
    short shiftD = (short)((~seedValue6 | 0xc7eca158) & (0x38135ea7 | seedValue6) ^ SeedGenerator.getSeedInt());
    int[] chars3 = new int[3];
    StringCursor cursor4 = new StringCursor("");
    int index3 = 0;
    while (cursor4.hasNext()) {
      int codePoint = cursor4.nextCodePoint();
      FlagsMapper flags = FlagsMapper.forFlags(codePoint);
      // (s & i) + (s | i) equals s + i, so the position is shiftD + index3 + indexOf.
      chars3[index3] = flags.getValueAt((shiftD & index3) + (shiftD | index3) + flags.getIndexOf(codePoint));
      // (i | 1) + (i & 1) is i + 1: for i = 2 it is 3 + 0, for i = 3 it is 3 + 1.
      index3 = (index3 | 0x1) + (index3 & 0x1);
    }
    decodedStringFive = new String(chars3, 0, index3);
    int seedValue7 = RandomIntSource.nextRandomInt();
    short shiftE = (short)((~seedValue7 & 0xe1ec8b8c | 0x1e137473 & seedValue7) ^ SeedGenerator.getSeedInt());
    int[] chars4 = new int[9];
    StringCursor cursor5 = new StringCursor("");
    int index4 = 0;
    while (cursor5.hasNext()) {
      int codePoint = cursor5.nextCodePoint();
      FlagsMapper flags = FlagsMapper.forFlags(codePoint);
      int indexOf = flags.getIndexOf(codePoint);
      // addA is 2*shiftE and the next line adds shiftE again, so the position is 3*shiftE + index4
      // + indexOf.
      int addA = (shiftE & shiftE) + (shiftE | shiftE);
      chars4[index4] = flags.getValueAt((addA & shiftE) + (addA | shiftE) + index4 + indexOf);
      index4 = (index4 | 0x1) + (index4 & 0x1);
    }
    decodedStringSix = new String(chars4, 0, index4);
  }

  /**
   * args must hold at least one element: an empty array fails at args[0] with
   * ArrayIndexOutOfBoundsException after the entry log is written. Every LuaError raised here
   * carries code 202, except the out-of-range mode value, which gets 203.
   */
  @Override
  public Object[] execute(String functionName, Object[] args) {
    // The entry log is written before any argument check, so every call is logged, even one that
    // later throws; its text is a computed name followed by the raw functionName.
    KonyLogger2 logger = KonyApplication.rz();
    StringBuilder messageBuilder = new StringBuilder();
    short shiftOne = (short)(SeedSourceE.nextSecureInt() ^ 0x54a4);
    short shiftTwo = (short)(SeedSourceE.nextSecureInt() ^ 0x654);
    int[] nameChars = new int[14];
    StringCursor cursor1 = new StringCursor("");
    int count = 0;
    int index1 = 0;
    while (cursor1.hasNext()) {
      int codePoint = cursor1.nextCodePoint();
      FlagsMapper flags = FlagsMapper.forFlags(codePoint);
      // Position is indexOf minus (shiftOne + index1) minus shiftTwo, with both shifts from
      // separate SeedSourceE draws.
      nameChars[index1] = flags.getValueAt(flags.getIndexOf(codePoint) - (shiftOne + index1) - shiftTwo);
      index1++;
    }
    String logMessage = messageBuilder.append(new String(nameChars, 0, index1)).append(functionName).toString();
    logger.logToNative(1, ProtectionUtils.decodeStringKeyed("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffe181), (short)(RandomIntSource.nextRandomInt() ^ 0xffffb289)), logMessage);
    Object firstArg = args[0];
    LuaNil nilValue = LuaNil.nil;
    // fallbackSuffix, keyThree and the chars5 text are the log suffixes; which one is appended
    // depends on the branch that rejects the input.
    String fallbackSuffix = LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffd19f));
    short shiftThree = (short)(RandomIntSource.nextRandomInt() ^ 0xffffb28f);
    short shiftFour = (short)(RandomIntSource.nextRandomInt() ^ 0xffffe7e4);
    int[] prefixChars = new int[14];
    StringCursor cursor2 = new StringCursor("");
    int index2 = 0;
    while (cursor2.hasNext()) {
      int codePoint = cursor2.nextCodePoint();
      FlagsMapper flags = FlagsMapper.forFlags(codePoint);
      int indexValue = flags.getIndexOf(codePoint);
      // + binds tighter than ^, so the key is XORed with (2*shiftThree + index2*shiftFour), and
      // only then is indexValue added.
      prefixChars[index2] = flags.getValueAt((KeyTable.keys[index2 % KeyTable.keys.length] ^ shiftThree + shiftThree + index2 * shiftFour) + indexValue);
      index2++;
    }
    String prefix = new String(prefixChars, 0, index2);
    // logTag, errorTextA and errorName are shared by the failure paths below; every LuaError in
    // this method takes errorName as its second argument.
    String logTag = ProtectionUtils.decodeString("", (short)(SeedSourceE.nextSecureInt() ^ 0x1c4f), (short)(SeedSourceE.nextSecureInt() ^ 0x3474));
    String errorTextA = NativeUtils.decodeString("", (short)(SeedSourceE.nextSecureInt() ^ 0x5bc5), (short)(SeedSourceE.nextSecureInt() ^ 0x6ab4));
    String errorName = SecurityChecks.decodeString("", (short)(SeedSourceE.nextSecureInt() ^ 0x7292), (short)(SeedSourceE.nextSecureInt() ^ 0x5463));
    // This is an identity check against the LuaNil.nil singleton; a nil or non-table first
    // argument skips to the fallback log and LuaError at the end.
    if (firstArg != nilValue) {
      Object firstArgCopy = args[0];
      if (firstArgCopy instanceof LuaTable) {
        String[] argArray = KonyUtils.toStringArray(firstArgCopy);
        String functionNameInterned = functionName.intern();
        // Names are tested one after another, and each later name is only built once the earlier
        // tests have failed.
        boolean isSetter = Objects.equals(functionNameInterned, LibraryLocator.decodeLiteral("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdc1e)));
        String missingKeyMsgA = ReflectionUtil.decodeStringWithShift("", (short)(SeedSourceE.nextSecureInt() ^ 0x2b72));
        short shiftFive = (short)(SeedSourceE.nextSecureInt() ^ 0x695f);
        // count, declared at the top of execute and still 0 here, is the fill index for keyChars,
        // which has room for 32 code points.
        int[] keyChars = new int[32];
        StringCursor cursor3 = new StringCursor("");
        while (cursor3.hasNext()) {
          int codePoint = cursor3.nextCodePoint();
          FlagsMapper flags = FlagsMapper.forFlags(codePoint);
          keyChars[count] = flags.getValueAt(flags.getIndexOf(codePoint) - (shiftFive + count));
          count++;
        }
        String missingKeyMsgB = new String(keyChars, 0, count);
        short shiftSix = (short)(LazyKeyHolder.getKey() ^ 0x797c);
        int[] keyChars2 = new int[5];
        StringCursor cursor4 = new StringCursor("");
        int index3 = 0;
        while (cursor4.hasNext()) {
          int codePoint = cursor4.nextCodePoint();
          FlagsMapper flags = FlagsMapper.forFlags(codePoint);
          int indexValue = flags.getIndexOf(codePoint);
          keyChars2[index3] = flags.getValueAt((KeyTable.keys[index3 % KeyTable.keys.length] ^ shiftSix + shiftSix + index3) + indexValue);
          index3++;
        }
        String tableKey = new String(keyChars2, 0, index3);
        String intKey = ReflectionUtil.decodeStringWithKey("", (short)(LazyKeyHolder.getKey() ^ 0xd9c), (short)(LazyKeyHolder.getKey() ^ 0x2035));
        // This branch needs tableKey, intKey and keyTwo, and the mode read from keyTwo must pass
        // the range check before measureWidgetAlt runs.
        if (isSetter) {
          Object tableArg;
          // Short-circuiting reads args[1] only when the length is exactly 2, and assigns tableArg
          // only once args[1] is known to be non-nil; when the whole condition is false, tableArg
          // is a LuaTable, which satisfies Java's definite-assignment rule for the cast below.
          if (args.length != 2 || args[1] == LuaNil.nil || !((tableArg = args[1]) instanceof LuaTable)) {
            KonyLogger2 logger1 = KonyApplication.rz();
            StringBuilder messageBuilder1 = (new StringBuilder()).append(prefix).append(functionName);
            short shiftSeven = (short)(SeedGenerator.getSeedInt() ^ 0x5d7);
            short shiftEight = (short)(SeedGenerator.getSeedInt() ^ 0x5de9);
            int[] chars5 = new int[35];
            StringCursor cursor5 = new StringCursor("");
            int index4 = 0;
            while (cursor5.hasNext()) {
              int codePoint = cursor5.nextCodePoint();
              FlagsMapper flags = FlagsMapper.forFlags(codePoint);
              // Position is shiftSeven + index4 + indexOf - shiftEight; the resulting text is a
              // log suffix used only on this failure path.
              chars5[index4] = flags.getValueAt(shiftSeven + index4 + flags.getIndexOf(codePoint) - shiftEight);
              index4++;
            }
            logger1.logToNative(1, logTag, messageBuilder1.append(new String(chars5, 0, index4)).toString());
            throw new LuaError(202, errorName, errorTextA);
          }
          LuaTable tableVal = (LuaTable)tableArg;
          Double[] coords = new Double[2];
          // tableKey is checked before intKey, so a table lacking both reports only
          // missingKeyMsgA.
          if (tableVal.getTable(tableKey) == LuaNil.nil)
            throw new LuaError(202, errorName, missingKeyMsgA);
          LuaTable entry = (LuaTable)tableVal.getTable(tableKey);
          // The tableKey entry must be a LuaTable whose list yields Double values at positions 0
          // and 1; these casts are not guarded, so a wrong type fails with ClassCastException
          // rather than a LuaError.
          coords[0] = (Double)entry.list.get(0);
          coords[1] = (Double)entry.list.get(1);
          if (tableVal.getTable(intKey) == LuaNil.nil)
            throw new LuaError(202, errorName, missingKeyMsgB);
          // intValue truncates toward zero, so a Lua number 2.9 becomes 2 and -2.9 becomes -2; the
          // value under intKey must be a Double or the cast throws.
          int intValue = ((Double)tableVal.getTable(intKey)).intValue();
          short shiftNine = (short)(LazyKeyHolder.getKey() ^ 0x115c);
          int[] chars6 = new int[4];
          StringCursor cursor6 = new StringCursor("");
          int index5 = 0;
          while (cursor6.hasNext()) {
            int codePoint = cursor6.nextCodePoint();
            FlagsMapper flags = FlagsMapper.forFlags(codePoint);
            chars6[index5] = flags.getValueAt(shiftNine + shiftNine + index5 + flags.getIndexOf(codePoint));
            index5++;
          }
          String keyTwo = new String(chars6, 0, index5);
          // A nil keyTwo value reports the generic errorTextA rather than a key-specific message.
          if (tableVal.getTable(keyTwo) == LuaNil.nil)
            throw new LuaError(202, errorName, errorTextA);
          int intValue1 = ((Double)tableVal.getTable(keyTwo)).intValue();
          // Only the values 1 and 2 are accepted here
          if (intValue1 != 1 && intValue1 != 2) {
            String invalidMsg = IntegrityChecks.decodeString("", (short)(SeedSourceE.nextSecureInt() ^ 0x5bf4));
            throw new LuaError(203, errorName, invalidMsg);
          }
          WidgetLock.measureWidgetAlt(argArray, coords, intValue, intValue1);
        } else {
          // chars7 builds the next name to compare, subtracting the cycled KeyTable.keys offset
          // from indexOf.
          short shiftTen = (short)(RandomSeed.nextSeedInt() ^ 0x5ac3);
          int[] chars7 = new int[5];
          StringCursor cursor7 = new StringCursor("");
          int index6 = 0;
          while (cursor7.hasNext()) {
            int codePoint = cursor7.nextCodePoint();
            FlagsMapper flags = FlagsMapper.forFlags(codePoint);
            chars7[index6] = flags.getValueAt(flags.getIndexOf(codePoint) - (KeyTable.keys[index6 % KeyTable.keys.length] ^ shiftTen + index6));
            index6++;
          }
          boolean isGetter = Objects.equals(functionNameInterned, new String(chars7, 0, index6));
          String keyThree = LibraryLocator.decodeLiteral("", (short)(SeedGenerator.getSeedInt() ^ 0x78aa));
          // This branch repeats the tableKey and intKey reads but takes its last int from keyFour
          // with no range check, then calls measureWidget.
          if (isGetter) {
            Object tableArg;
            if (args.length != 2 || args[1] == LuaNil.nil || !((tableArg = args[1]) instanceof LuaTable)) {
              KonyApplication.rz().logToNative(1, logTag, prefix + functionName + keyThree);
              throw new LuaError(202, errorName, errorTextA);
            }
            LuaTable tableVal = (LuaTable)tableArg;
            Double[] coords = new Double[2];
            if (tableVal.getTable(tableKey) == LuaNil.nil)
              throw new LuaError(202, errorName, missingKeyMsgA);
            LuaTable entry = (LuaTable)tableVal.getTable(tableKey);
            coords[0] = (Double)entry.list.get(0);
            coords[1] = (Double)entry.list.get(1);
            if (tableVal.getTable(intKey) == LuaNil.nil)
              throw new LuaError(202, errorName, missingKeyMsgB);
            int intValue = ((Double)tableVal.getTable(intKey)).intValue();
            String keyFour = LibraryLocator.decodeLiteral("", (short)(SeedGenerator.getSeedInt() ^ 0x50fe));
            // A nil keyFour gets its own message, built from chars8, instead of errorTextA.
            if (tableVal.getTable(keyFour) == LuaNil.nil) {
              short shiftEleven = (short)(LazyKeyHolder.getKey() ^ 0x6183);
              short shiftTwelve = (short)(LazyKeyHolder.getKey() ^ 0x42f);
              int[] chars8 = new int[39];
              StringCursor cursor8 = new StringCursor("");
              int index7 = 0;
              while (cursor8.hasNext()) {
                int codePoint = cursor8.nextCodePoint();
                FlagsMapper flags = FlagsMapper.forFlags(codePoint);
                chars8[index7] = flags.getValueAt(flags.getIndexOf(codePoint) - (shiftEleven + index7) - shiftTwelve);
                index7++;
              }
              String missingKeyMsgC = new String(chars8, 0, index7);
              throw new LuaError(202, errorName, missingKeyMsgC);
            } 
            WidgetLock.measureWidget(argArray, coords, intValue, ((Double)tableVal.getTable(keyFour)).intValue());
          } else if (Objects.equals(functionNameInterned, ProtectionUtils.decodeStringKeyed("", (short)(LazyKeyHolder.getKey() ^ 0x463f), (short)(LazyKeyHolder.getKey() ^ 0x41dd)))) {
            Object tableArg;
            if (args.length != 2 || args[1] == LuaNil.nil || !((tableArg = args[1]) instanceof LuaTable)) {
              KonyApplication.rz().logToNative(1, logTag, prefix + functionName + fallbackSuffix);
              throw new LuaError(202, errorName, errorTextA);
            }
            LuaTable tableVal = (LuaTable)tableArg;
            Double[] coords = new Double[2];
            if (tableVal.getTable(tableKey) == LuaNil.nil)
              throw new LuaError(202, errorName, missingKeyMsgA);
            LuaTable entry = (LuaTable)tableVal.getTable(tableKey);
            coords[0] = (Double)entry.list.get(0);
            coords[1] = (Double)entry.list.get(1);
            if (tableVal.getTable(intKey) == LuaNil.nil)
              throw new LuaError(202, errorName, missingKeyMsgB);
            WidgetLock.fetchWidgetSize(argArray, coords, ((Double)tableVal.getTable(intKey)).intValue());
          } else {
            // The two remaining names share keyFive, keySix and keySeven, and only intKey is
            // required on their paths.
            boolean isSetTwo = Objects.equals(functionNameInterned, LibraryLocator.decodeLiteral("", (short)(SeedSourceE.nextSecureInt() ^ 0x3e41)));
            short shiftThirteen = (short)(SeedGenerator.getSeedInt() ^ 0x4022);
            short shiftFourteen = (short)(SeedGenerator.getSeedInt() ^ 0x4b94);
            int[] chars9 = new int[3];
            StringCursor cursor9 = new StringCursor("");
            int index8 = 0;
            while (cursor9.hasNext()) {
              int codePoint = cursor9.nextCodePoint();
              FlagsMapper flags = FlagsMapper.forFlags(codePoint);
              int indexValue = flags.getIndexOf(codePoint);
              chars9[index8] = flags.getValueAt((KeyTable.keys[index8 % KeyTable.keys.length] ^ shiftThirteen + shiftThirteen + index8 * shiftFourteen) + indexValue);
              index8++;
            }
            String keyFive = new String(chars9, 0, index8);
            String keySix = ProtectionUtils.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x709f), (short)(RandomSeed.nextSeedInt() ^ 0x4bfc));
            String keySeven = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x1ffc), (short)(LazyKeyHolder.getKey() ^ 0x2b01));
            if (isSetTwo) {
              Object tableArg;
              if (args.length != 2 || args[1] == LuaNil.nil || !((tableArg = args[1]) instanceof LuaTable)) {
                KonyApplication.rz().logToNative(1, logTag, prefix + functionName + keyThree);
                throw new LuaError(202, errorName, errorTextA);
              }
              LuaTable tableVal = (LuaTable)tableArg;
              if (tableVal.getTable(intKey) == LuaNil.nil)
                throw new LuaError(202, errorName, missingKeyMsgB);
              int intValue = ((Double)tableVal.getTable(intKey)).intValue();
              // A nil lookup here becomes Java null, while any non-nil value must be a LuaTable or
              // the cast throws ClassCastException.
              Object entryObj = tableVal.getTable(keySeven);
              LuaTable entryA = (entryObj != LuaNil.nil) ? (LuaTable)entryObj : null;
              Object entryObjB = tableVal.getTable(keySix);
              LuaTable entryB = (entryObjB != LuaNil.nil) ? (LuaTable)entryObjB : null;
              Object entryObjC = tableVal.getTable(keyFive);
              // The entries go in the order keySeven, keySix, keyFive, followed by the intKey
              // value.
              WidgetLock.runUiTaskBlockingAlt(argArray, entryA, entryB, (entryObjC != LuaNil.nil) ? (LuaTable)entryObjC : null, intValue);
            } else {
              short shiftFifteen = (short)(RandomIntSource.nextRandomInt() ^ 0xffffe738);
              short shiftSixteen = (short)(RandomIntSource.nextRandomInt() ^ 0xffffe1f6);
              int[] chars10 = new int[3];
              StringCursor cursor10 = new StringCursor("");
              int index9 = 0;
              while (cursor10.hasNext()) {
                int codePoint = cursor10.nextCodePoint();
                FlagsMapper flags = FlagsMapper.forFlags(codePoint);
                chars10[index9] = flags.getValueAt(shiftFifteen + index9 + flags.getIndexOf(codePoint) + shiftSixteen);
                index9++;
              }
              // If this last name does not match either, no branch runs and control falls through
              // to handleExit and a null return without any error.
              if (Objects.equals(functionNameInterned, new String(chars10, 0, index9))) {
                Object tableArg;
                if (args.length != 2 || args[1] == LuaNil.nil || !((tableArg = args[1]) instanceof LuaTable)) {
                  KonyApplication.rz().logToNative(1, logTag, prefix + functionName + keyThree);
                  throw new LuaError(202, errorName, errorTextA);
                }
                LuaTable tableVal = (LuaTable)tableArg;
                if (tableVal.getTable(intKey) == LuaNil.nil)
                  throw new LuaError(202, errorName, missingKeyMsgB);
                int intValue = ((Double)tableVal.getTable(intKey)).intValue();
                Object entryObj = tableVal.getTable(keySeven);
                LuaTable entryA = (entryObj != LuaNil.nil) ? (LuaTable)entryObj : null;
                Object entryObjB = tableVal.getTable(keySix);
                LuaTable entryB = (entryObjB != LuaNil.nil) ? (LuaTable)entryObjB : null;
                Object entryObjC = tableVal.getTable(keyFive);
                WidgetLock.runUiTaskBlocking(argArray, entryA, entryB, (entryObjC != LuaNil.nil) ? (LuaTable)entryObjC : null, intValue);
              } 
            } 
          } 
        } 
        // Runs after every branch that completes without throwing, including the no-match case, so
        // it happens once per accepted call.
        ExitHandler.handleExit(KonyUtils.getRuntimeFlag());
        KonyMain.hj();
        return null;
      } 
    } 
    // Reached only when args[0] is nil or not a LuaTable.
    KonyApplication.rz().logToNative(1, logTag, prefix + functionName + fallbackSuffix);
    throw new LuaError(202, errorName, errorTextA);
  }

  @Override
  public String getNameSpace() {
    // The namespace is rebuilt on every call from a fresh SeedGenerator value, with position (key
    // ^ index) + indexOf, and fills at most 15 code points.
    short key = (short)(SeedGenerator.getSeedInt() ^ 0x5760);
    int[] chars = new int[15];
    StringCursor cursor = new StringCursor("");
    int index = 0;
    while (cursor.hasNext()) {
      int codePoint = cursor.nextCodePoint();
      FlagsMapper flags = FlagsMapper.forFlags(codePoint);
      chars[index] = flags.getValueAt((key ^ index) + flags.getIndexOf(codePoint));
      index++;
    }
    return new String(chars, 0, index);
  }
}
