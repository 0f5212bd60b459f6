/*
 * Exposes image-splitting and image-creating calls to a JavaScript VM under one namespace. execute
 * compares the requested name with strings rebuilt at runtime and hands the arguments to
 * createWidgetFromArgs, createWidget, getWidgetTable, buildWidgetsFromRects or wrapTableAsWidget.
 * Argument checks throw LuaError with code 100 when arguments are missing and 101 when the first
 * argument has the wrong type, usually after logging through KonyApplication.rz(). The two static
 * helpers return their ImageCallbackHelper results in a LuaTable, or null when there are none.
 * Every literal is rebuilt per character from runtime keys, so execute matches a name only when
 * those keys reproduce the expected text on that call.
 */
package melvoRix.bridge;

import android.graphics.Rect;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.util.Objects;
import java.util.Vector;

public class WidgetBridgeLibrary extends JSLibrary {
   /**
    * Each of the six texts is assigned exactly once in the static block below, in declaration
    * order, each with its own key mix.
    */
   private static final String firstText;
   private static final String secondText;
   private static final String thirdText;
   private static final String fourthText;
   private static final String fifthText;
   private static final String sixthText;

   /**
    * Splits args[0] using args[1] and args[2]. Both are Doubles truncated by intValue, so 2.9
    * becomes 2. Neither the count nor the types are checked: fewer than three arguments throws
    * ArrayIndexOutOfBoundsException, and other types throw ClassCastException.
    */
   private static LuaTable getWidgetTable(Object[] args) {
      ImageCallbackHelper[] parts = ImageCallbackHelper.splitImage((ImageCallbackHelper) args[0], ((Double) args[1]).intValue(), ((Double) args[2]).intValue());
      // The raw Double values, not the truncated ints, are what go into the log message.
      Object[] formatArgs = {"", args[1], args[2]};
      String message = String.format(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4ce7)), formatArgs);
      AppLogger logger = KonyApplication.rz();
      String tag = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x68bf));
      logger.logToNative(1, tag, message);
      LuaTable table;
      // Both a null array and an empty array give a null table, which execute then turns into a
      // null result array.
      if (parts != null && parts.length > 0) {
         // Parts are appended in array order, so table.list.get(0) holds parts[0].
         table = new LuaTable(parts.length, 0);
         for (ImageCallbackHelper part : parts) {
            table.list.add(part);
         }
      } else {
         table = null;
      }

      AppLogger endLogger = KonyApplication.rz();
      short baseKey = (short) (LazyKeyHolder.getKey() ^ 0x16ae);
      short extraKey = (short) (LazyKeyHolder.getKey() ^ 0x2bd7);
      // Each code point from the cursor fills one slot, so the decoded text must fit in 34 code
      // points.
      int[] codes = new int[34];
      StringCursor cursor = new StringCursor("");
      int index = 0;
      while (cursor.hasNext()) {
         int ch = cursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         // Maps the character's index within its FlagsMapper back to a character. For example, if
         // baseKey plus extraKey were 5, position 2 would shift the index down by 7.
         codes[index] = codec.getValueAt(codec.getIndexOf(ch) - (baseKey + index) - extraKey);
         index++;
      }
      endLogger.logToNative(1, tag, new String(codes, 0, index));
      return table;
   }

   /**
    * args[1] must be a LuaTable whose list holds one LuaTable per region, each with four numbers.
    */
   private static LuaTable buildWidgetsFromRects(Object[] args) {
      ImageCallbackHelper source = (ImageCallbackHelper) args[0];
      Vector rectList = ((LuaTable) args[1]).list;
      Object[] formatArgs = {"", ""};
      String message = String.format(ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0x61bd), (short) (LazyKeyHolder.getKey() ^ 0xd4f)), formatArgs);
      AppLogger logger = KonyApplication.rz();
      String tag = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x7b08));
      logger.logToNative(1, tag, message);
      int count = rectList.size();
      Rect[] rects = new Rect[count];

      // Only the first four numbers of each entry are read. Entries with fewer than four throw,
      // and extras are ignored.
      for(int i = 0; i < count; i++) {
         Vector coords = ((LuaTable) rectList.get(i)).list;
         // The Rect constructor takes left, top, right and bottom, so {10, 20, 110, 220} gives a
         // region 100 wide and 200 high.
         rects[i] = new Rect(((Double) coords.get(0)).intValue(), ((Double) coords.get(1)).intValue(), ((Double) coords.get(2)).intValue(), ((Double) coords.get(3)).intValue());
      }

      // cropRegions receives the rectangles in the same order as the Lua list, so crop i comes
      // from rect i when the helper keeps that order.
      ImageCallbackHelper[] crops = ImageCallbackHelper.cropRegions(source, rects);
      LuaTable table;
      if (crops != null && crops.length > 0) {
         table = new LuaTable(crops.length, 0);
         for (ImageCallbackHelper crop : crops) {
            table.list.add(crop);
         }
      } else {
         table = null;
      }

      AppLogger endLogger = KonyApplication.rz();
      short baseKey = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffd01);
      short stepKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd049);
      int[] codes = new int[42];
      StringCursor cursor = new StringCursor("");
      int index = 0;
      while (cursor.hasNext()) {
         int ch = cursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         int value = codec.getIndexOf(ch);
         // Because + binds tighter than ^, the table entry is XORed with (2*baseKey +
         // index*stepKey), and the character's index is added afterwards.
         codes[index] = codec.getValueAt((KeyTable.values[index % KeyTable.values.length] ^ baseKey + baseKey + index * stepKey) + value);
         index++;
      }
      endLogger.logToNative(1, tag, new String(codes, 0, index));
      return table;
   }

   /**
    * The first argument must be a LuaWidget. The whole args array then goes to
    * KonyJSVM.createJSObject, and the result is cast to ImageCallbackHelper, which throws
    * ClassCastException if the VM returns another type.
    */
   public ImageCallbackHelper createWidget(Object[] args) {
      short nameKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffda72);
      // The function name reported in both LuaErrors can hold at most five code points.
      int[] nameCodes = new int[5];
      StringCursor nameCursor = new StringCursor("");
      int nameIndex = 0;
      while (nameCursor.hasNext()) {
         int ch = nameCursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         // Shifts the character's index up by twice nameKey plus the position.
         nameCodes[nameIndex] = codec.getValueAt(nameKey + nameKey + nameIndex + codec.getIndexOf(ch));
         nameIndex++;
      }
      String functionName = new String(nameCodes, 0, nameIndex);
      String tag = IntegrityChecks.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffe228));
      // This check runs before args[0] is read, so an empty call fails with code 100 rather than
      // an array index exception.
      if (args == null || args.length == 0) {
         KonyApplication.rz().logToNative(1, tag, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2cea), (short) (LazyKeyHolder.getKey() ^ 0x76bf)));
         String errorMessage = ProtectionUtils.decodeStringKeyed("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc220), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffee54));
         throw new LuaError(100, functionName, errorMessage);
      }
      if (args[0] instanceof LuaWidget) {
         ImageCallbackHelper image = (ImageCallbackHelper) KonyJSVM.createJSObject(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x172f), (short) (RandomSource.nextInt() ^ 0x3e96)), args);
         AppLogger logger = KonyApplication.rz();
         short logKey = (short) (LazyKeyHolder.getKey() ^ 0x28f4);
         int[] logCodes = new int[41];
         StringCursor logCursor = new StringCursor("");
         int logIndex = 0;
         while (logCursor.hasNext()) {
            int ch = logCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(ch);
            // Precedence makes this subtract (table entry ^ (logKey + logIndex)) from the index.
            logCodes[logIndex] = codec.getValueAt(codec.getIndexOf(ch) - (KeyTable.values[logIndex % KeyTable.values.length] ^ logKey + logIndex));
            logIndex++;
         }
         logger.logToNative(1, tag, new String(logCodes, 0, logIndex));
         return image;
      }

      // Reached for any other first argument, including null, because instanceof is false for
      // null.
      AppLogger logger = KonyApplication.rz();
      short logKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffbfcd);
      int[] logCodes = new int[63];
      StringCursor logCursor = new StringCursor("");
      int logIndex = 0;
      while (logCursor.hasNext()) {
         int ch = logCursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         logCodes[logIndex] = codec.getValueAt(logKey + logIndex + codec.getIndexOf(ch));
         logIndex++;
      }
      logger.logToNative(1, tag, new String(logCodes, 0, logIndex));
      short errorKey = (short) (LazyKeyHolder.getKey() ^ 0xb86);
      int[] errorCodes = new int[74];
      StringCursor errorCursor = new StringCursor("");
      int errorIndex = 0;
      while (errorCursor.hasNext()) {
         int ch = errorCursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         // Shifts the index up by three times errorKey plus the position.
         errorCodes[errorIndex] = codec.getValueAt(errorKey + errorKey + errorKey + errorIndex + codec.getIndexOf(ch));
         errorIndex++;
      }
      String errorMessage = new String(errorCodes, 0, errorIndex);
      throw new LuaError(101, functionName, errorMessage);
   }

   /**
    * Returns whatever findImageInGallery gives for the first argument. Any arguments after the
    * first are ignored.
    */
   public Object wrapTableAsWidget(Object[] args) {
      short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x71d);
      int[] nameCodes = new int[5];
      StringCursor nameCursor = new StringCursor("");
      int nameIndex = 0;
      while (nameCursor.hasNext()) {
         int ch = nameCursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         // Subtracts nameKey plus the position from the index.
         nameCodes[nameIndex] = codec.getValueAt(codec.getIndexOf(ch) - (nameKey + nameIndex));
         nameIndex++;
      }
      String functionName = new String(nameCodes, 0, nameIndex);
      if (args == null || args.length == 0) {
         throw new LuaError(100, functionName, ReflectionUtil.decodeStringWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffca31), (short) (RandomIntSource.nextRandomInt() ^ 0xffffe65e)));
      }
      Object firstArg = args[0];
      // A null first argument also fails here, giving code 101.
      if (!(firstArg instanceof LuaTable)) {
         throw new LuaError(101, functionName, LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff926a)));
      }
      return ImageCallbackHelper.findImageInGallery(firstArg);
   }

   public ImageCallbackHelper createWidgetFromArgs(Object[] args) {
      String functionName = ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x31ad), (short) (LazyKeyHolder.getKey() ^ 0x48d3));
      String tag = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x347f), (short) (LazyKeyHolder.getKey() ^ 0x31bb));
      if (args != null && args.length != 0) {
         Object source = args[0];
         // Only RawBytes, String or ImageCallbackHelper are accepted. A null args[0] matches none
         // of them and is rejected with code 101.
         if (!(source instanceof RawBytes) && !(source instanceof String) && !(source instanceof ImageCallbackHelper)) {
            AppLogger logger = KonyApplication.rz();
            short baseKey = (short) (SeedGenerator.getSeedInt() ^ 0x68d4);
            short extraKey = (short) (SeedGenerator.getSeedInt() ^ 0x4d20);
            int[] codes = new int[51];
            StringCursor cursor = new StringCursor("");
            int index = 0;
            while (cursor.hasNext()) {
               int ch = cursor.next();
               FlagsMapper codec = FlagsMapper.forFlags(ch);
               codes[index] = codec.getValueAt(baseKey + index + codec.getIndexOf(ch) + extraKey);
               index++;
            }
            logger.logToNative(1, tag, new String(codes, 0, index));
            throw new LuaError(101, functionName, LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa6e8)));
         }
         short classKey = (short) (LazyKeyHolder.getKey() ^ 0x35f8);
         // The class name handed to createJSObject is rebuilt on every call and can hold at most
         // 16 code points.
         int[] classCodes = new int[16];
         StringCursor classCursor = new StringCursor("");
         int classIndex = 0;
         while (classCursor.hasNext()) {
            int ch = classCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(ch);
            // Subtracts twice classKey plus the position from the index.
            classCodes[classIndex] = codec.getValueAt(codec.getIndexOf(ch) - (classKey + classKey + classIndex));
            classIndex++;
         }
         ImageCallbackHelper image = (ImageCallbackHelper) KonyJSVM.createJSObject(new String(classCodes, 0, classIndex), args);
         AppLogger logger = KonyApplication.rz();
         short logKey = (short) (LazyKeyHolder.getKey() ^ 0x7dc2);
         int[] logCodes = new int[29];
         StringCursor logCursor = new StringCursor("");
         int logIndex = 0;
         while (logCursor.hasNext()) {
            int ch = logCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(ch);
            logCodes[logIndex] = codec.getValueAt(codec.getIndexOf(ch) - (logKey + logIndex));
            logIndex++;
         }
         logger.logToNative(1, tag, new String(logCodes, 0, logIndex));
         return image;
      }

      // Reached only when args is null or empty, and it always ends in code 100.
      AppLogger logger = KonyApplication.rz();
      short logKey = (short) (SeedGenerator.getSeedInt() ^ 0x51ab);
      int[] logCodes = new int[57];
      StringCursor logCursor = new StringCursor("");
      int logIndex = 0;
      while (logCursor.hasNext()) {
         int ch = logCursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         int value = codec.getIndexOf(ch);
         // Precedence makes the table entry XOR with (2*logKey + logIndex), and the index is added
         // after that.
         logCodes[logIndex] = codec.getValueAt((KeyTable.values[logIndex % KeyTable.values.length] ^ logKey + logKey + logIndex) + value);
         logIndex++;
      }
      logger.logToNative(1, tag, new String(logCodes, 0, logIndex));
      throw new LuaError(100, functionName, ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x7deb), (short) (LazyKeyHolder.getKey() ^ 0x323b)));
   }

   /**
    * The first matching name wins. A handler's non-null result comes back as a one-element array,
    * while an unknown name, or a handler returning null, gives null. LuaErrors and cast failures
    * thrown by the handlers propagate to the caller.
    */
   @Override
   public Object[] execute(String name, Object[] args) {
      AppLogger logger = KonyApplication.rz();
      StringBuilder builder = new StringBuilder();
      short prefixKey = (short) (LazyKeyHolder.getKey() ^ 0x332f);
      int[] prefixCodes = new int[19];
      StringCursor prefixCursor = new StringCursor("");
      int prefixIndex = 0;
      while (prefixCursor.hasNext()) {
         int ch = prefixCursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         // Subtracts (prefixKey ^ position) from the index. For example, position 3 with a key of
         // 8 subtracts 11.
         prefixCodes[prefixIndex] = codec.getValueAt(codec.getIndexOf(ch) - (prefixKey ^ prefixIndex));
         prefixIndex++;
      }
      // A null name is appended as the text "null", so logging still succeeds before the intern
      // call below.
      String message = builder.append(new String(prefixCodes, 0, prefixIndex)).append(name).toString();
      short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x2342);
      short tagStep = (short) (LazyKeyHolder.getKey() ^ 0x4a9b);
      int[] tagCodes = new int[17];
      StringCursor tagCursor = new StringCursor("");
      int tagIndex = 0;
      while (tagCursor.hasNext()) {
         int ch = tagCursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         int value = codec.getIndexOf(ch);
         // The table entry is XORed with (2*tagKey + tagIndex*tagStep) before the index is added.
         tagCodes[tagIndex] = codec.getValueAt((KeyTable.values[tagIndex % KeyTable.values.length] ^ tagKey + tagKey + tagIndex * tagStep) + value);
         tagIndex++;
      }
      logger.logToNative(1, new String(tagCodes, 0, tagIndex), message);
      // A null name throws NullPointerException here. Objects.equals compares contents, so
      // interning does not change which branch matches.
      String method = name.intern();
      short firstKey = (short) (RandomSource.nextInt() ^ 0x1502);
      short secondKey = (short) (RandomSource.nextInt() ^ 0x2914);
      int[] firstCodes = new int[11];
      StringCursor firstCursor = new StringCursor("");
      int firstIndex = 0;
      while (firstCursor.hasNext()) {
         int ch = firstCursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         firstCodes[firstIndex] = codec.getValueAt(codec.getIndexOf(ch) - (firstKey + firstIndex) + secondKey);
         firstIndex++;
      }
      boolean matchesFirst = Objects.equals(method, new String(firstCodes, 0, firstIndex));
      // Because this is null, the caller gets null rather than an empty array when nothing is
      // returned.
      Object[] noResult = null;
      Object result;
      if (matchesFirst) {
         result = this.createWidgetFromArgs(args);
      } else if (Objects.equals(method, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7805), (short) (LazyKeyHolder.getKey() ^ 0x2e3f)))) {
         result = this.createWidget(args);
      } else if (Objects.equals(method, SecurityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x2429), (short) (SeedGenerator.getSeedInt() ^ 0x1b44)))) {
         result = getWidgetTable(args);
      } else {
         // This name is rebuilt only after the first three comparisons fail.
         short rectKey = (short) (RandomSource.nextInt() ^ 0x249c);
         int[] rectCodes = new int[24];
         StringCursor rectCursor = new StringCursor("");
         int rectIndex = 0;
         while (rectCursor.hasNext()) {
            int ch = rectCursor.next();
            FlagsMapper codec = FlagsMapper.forFlags(ch);
            // Adds (rectKey ^ position) to the index.
            rectCodes[rectIndex] = codec.getValueAt((rectKey ^ rectIndex) + codec.getIndexOf(ch));
            rectIndex++;
         }
         if (Objects.equals(method, new String(rectCodes, 0, rectIndex))) {
            result = buildWidgetsFromRects(args);
         } else if (Objects.equals(method, ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x6531)))) {
            result = this.wrapTableAsWidget(args);
         } else {
            result = null;
         }
      }

      // Wraps the single result value in a one-element array.
      return result != null ? new Object[]{result} : noResult;
   }

   /**
    * Rebuilds the namespace on every call by shifting each index up by 2*key plus its position.
    * The result holds at most 18 code points.
    */
   @Override
   public String getNameSpace() {
      short key = (short) (LazyKeyHolder.getKey() ^ 0xeb7);
      int[] codes = new int[18];
      StringCursor cursor = new StringCursor("");
      int index = 0;
      while (cursor.hasNext()) {
         int ch = cursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         codes[index] = codec.getValueAt(key + key + index + codec.getIndexOf(ch));
         index++;
      }
      return new String(codes, 0, index);
   }

   static {
      // Each text is decoded code point by code point with a key derived at runtime.
      int seed = SeedGenerator.getSeedInt();
      // 0xb2d9fe74 is the complement of 0x4d26018b, so the mask expression equals seed ^
      // 0x4d26018b. That value is XORed with a LazyKeyHolder key and then truncated to 16 bits.
      short key = (short) ((~seed & 0x4d26018b | 0xb2d9fe74 & seed) ^ LazyKeyHolder.getKey());
      int[] codes = new int[17];
      StringCursor cursor = new StringCursor("");
      int index = 0;
      while (cursor.hasNext()) {
         int ch = cursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         int value = codec.getIndexOf(ch);
         short tableKey = KeyTable.values[index % KeyTable.values.length];
         // (x & x) + (x | x) is simply 2*key.
         int doubled = (key & key) + (key | key);
         // (a & b) + (a | b) equals a + b, giving 2*key + index.
         int offset = (doubled & index) + (doubled | index);
         // This is tableKey ^ offset.
         int mask = ~tableKey & offset | ~offset & tableKey;
         // The carry loop adds value to mask, so the decoded index is value + (tableKey ^ (2*key +
         // index)).
         while (value != 0) {
            int sum = mask ^ value;
            value = (value & mask) << 1;
            mask = sum;
         }
         codes[index] = codec.getValueAt(mask);
         // (i | 1) + (i & 1) equals i + 1.
         index = (index | 1) + (index & 1);
      }
      firstText = new String(codes, 0, index);
      int mixedA = LazyKeyHolder.getKey() ^ 0x38131609;
      int seedX = LazyKeyHolder.getKey();
      // 0x8e390686 is the complement of 0x71c6f979, so mixedB equals seedX ^ 0x8e390686.
      int mixedB = (~seedX | 0x71c6f979) & (0x8e390686 | seedX);
      int randomA = RandomSource.nextInt();
      // The mask form is a plain XOR, giving mixedA ^ randomA.
      short baseKey = (short) (mixedA & ~randomA | ~mixedA & randomA);
      int randomB = RandomSource.nextInt();
      // (~a | ~b) & (a | b) is a ^ b, giving mixedB ^ randomB.
      short stepKey = (short) ((~mixedB | ~randomB) & (randomB | mixedB));
      int[] secondCodes = new int[18];
      StringCursor secondCursor = new StringCursor("");
      int secondIndex = 0;
      while (secondCursor.hasNext()) {
         int ch = secondCursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         int value = codec.getIndexOf(ch);
         int step = secondIndex * stepKey;
         // The same identity makes this subtract step ^ baseKey from the index.
         secondCodes[secondIndex] = codec.getValueAt(value - ((~step | ~baseKey) & (step | baseKey)));
         int carry = 1;
         // Adding 1 through carries advances secondIndex by one.
         while (carry != 0) {
            int sum = secondIndex ^ carry;
            carry = (secondIndex & carry) << 1;
            secondIndex = sum;
         }
      }
      secondText = new String(secondCodes, 0, secondIndex);
      thirdText = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffeff6));
      int seedC = SeedGenerator.getSeedInt();
      // 0xffffbb2b is the complement of 0x44d4, so thirdKey equals the low 16 bits of seedC ^
      // 0x44d4.
      short thirdKey = (short) ((~seedC | 0xffffbb2b) & (seedC | 0x44d4));
      int[] fourthCodes = new int[16];
      StringCursor fourthCursor = new StringCursor("");
      int fourthIndex = 0;
      while (fourthCursor.hasNext()) {
         int ch = fourthCursor.next();
         FlagsMapper codec = FlagsMapper.forFlags(ch);
         int value = codec.getIndexOf(ch);
         // Starting both carry and sum at thirdKey, this loop leaves sum at 2*thirdKey.
         int carry = thirdKey;
         int sum = carry;
         while (carry != 0) {
            int next = sum ^ carry;
            carry = (carry & sum) << 1;
            sum = next;
         }
         // The second carry loop adds thirdKey once more, so sum becomes 3*thirdKey.
         int addend = thirdKey;
         while (addend != 0) {
            int next = sum ^ addend;
            addend = (addend & sum) << 1;
            sum = next;
         }
         // For example, with a thirdKey of 2, position 4 lowers the index by 10.
         fourthCodes[fourthIndex] = codec.getValueAt(value - (sum + fourthIndex));
         int one = 1;
         while (one != 0) {
            int next = fourthIndex ^ one;
            one = (fourthIndex & one) << 1;
            fourthIndex = next;
         }
      }
      fourthText = new String(fourthCodes, 0, fourthIndex);
      int randomIntA = RandomIntSource.nextRandomInt();
      int randomIntB = RandomIntSource.nextRandomInt();
      // 0xe1ecaae2 is the complement of 0x1e13551d, so mixedC equals randomIntB ^ 0x1e13551d.
      int mixedC = ~randomIntB & 0x1e13551d | 0xe1ecaae2 & randomIntB;
      // & binds tighter than ^, so this is (randomIntA ^ 0x1e13577e) ^ a third random value, using
      // the complement pair 0xe1eca881 and 0x1e13577e.
      short fifthKey = (short) ((~randomIntA | 0xe1eca881) & (0x1e13577e | randomIntA) ^ RandomIntSource.nextRandomInt());
      int randomIntC = RandomIntSource.nextRandomInt();
      // The second key is mixedC ^ randomIntC. Four RandomIntSource calls feed this text, in a
      // fixed order.
      fifthText = NativeUtils.decodeString("", fifthKey, (short) (mixedC & ~randomIntC | ~mixedC & randomIntC));
      int seedY = LazyKeyHolder.getKey();
      // The key is seedY ^ 0x46c7, truncated to 16 bits.
      sixthText = IntegrityChecks.decodeStringWithKey("", (short) (~seedY & 0x46c7 | ~0x46c7 & seedY));
   }
}
