/*
 * Exposes a JavaScript-callable library that routes a method name to one of three BaseMapUtils
 * operations. Names and log text are not stored as literals. They are rebuilt at run time by
 * walking a StringCursor and remapping each code point through FlagsMapper with an index shift
 * derived from LazyKeyHolder, SeedGenerator or RandomSource keys. The static block builds four
 * private strings and the public keyName the same way. execute logs an entry line, compares the
 * requested name against the rebuilt names in order, and logs an exit line before returning.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

public class JsBridgeLibrary extends JSLibrary {
   /**
    * The four private texts below are filled once in the static block, each by a different shift
    * rule.
    */
   private static final String summedText;
   private static final String xoredText;
   private static final String singleKeyText;
   private static final String subtractedText;
   public static final String keyName;
   /**
    * Nothing in this class sets this flag.
    */
   public static boolean initialized;

   public JsBridgeLibrary() {
   }

   @Override
   public final Object[] execute(String methodName, Object[] args) {
      AppLogger logger = KonyApplication.rz();
      // The entry message is a rebuilt prefix followed by the raw method name.
      String entryMessage = ReflectionHelper.decodeStringXor("", (short)(RandomSource.nextInt() ^ 0x6c6)) + methodName;
      String logTag = ReflectionUtil.decodeStringWithKey("", (short)(SeedGenerator.getSeedInt() ^ 0x53b4), (short)(SeedGenerator.getSeedInt() ^ 0x1b84));
      logger.logToNative(1, logTag, entryMessage);
      String method = methodName.intern();
      boolean isFirstMethod = Objects.equals(method, ReflectionHelper.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffb0fa)));
      // Each code point's mapper index moves back by three times this mask plus its position. For
      // example, with mask 2 the third code point (count 2) moves back by 8.
      short mask = (short)(LazyKeyHolder.getKey() ^ 0x6a69);
      // The buffer holds at most 15 code points; a longer source would overflow the array.
      int[] codes = new int[15];
      StringCursor reader = new StringCursor("");
      int count = 0;
      while (reader.hasNext()) {
         int codePoint = reader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         codes[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (mask + mask + mask + count));
         count++;
      }
      String logPrefix = new String(codes, 0, count);
      // This branch calls searchRoutes2 for its side effect, logs the exit line and returns null
      // instead of a result array.
      if (isFirstMethod) {
         BaseMapUtils.searchRoutes2(args);
         KonyApplication.rz().logToNative(1, logTag, logPrefix + methodName);
         return null;
      }

      Object[] result;
      // The result is wrapped in a one-element array, which is the shape execute returns to the
      // caller.
      if (Objects.equals(method, NativeUtils.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 0x6ed8), (short)(SeedGenerator.getSeedInt() ^ 0x73ca)))) {
         result = new Object[]{BaseMapUtils.getInstance().isEnabled(args)};
      } else {
         short tableKey = (short)(LazyKeyHolder.getKey() ^ 0x622a);
         int[] nameCodes = new int[6];
         StringCursor nameReader = new StringCursor("");
         int nameCount = 0;
         while (nameReader.hasNext()) {
            int codePoint = nameReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // This shift also mixes in a KeyTable entry chosen cyclically by position. Because +
            // binds tighter than ^, the entry is XORed with (tableKey + nameCount).
            nameCodes[nameCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[nameCount % KeyTable.keys.length] ^ tableKey + nameCount));
            nameCount++;
         }
         if (Objects.equals(method, new String(nameCodes, 0, nameCount))) {
            result = new Object[]{BaseMapUtils.decode2(args)};
         } else {
            // An unrecognised method name returns null without writing the exit log line.
            if (!Objects.equals(method, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x4eb9)))) {
               return null;
            }
            result = new Object[]{BaseMapUtils.getInstance().getValue(args)};
         }
      }
      KonyApplication.rz().logToNative(1, logTag, logPrefix + methodName);
      return result;
   }

   @Override
   public String getNameSpace() {
      // Rebuilds the namespace at each call, shifting every mapper index forward by three times
      // the key plus the position.
      short key = (short)(LazyKeyHolder.getKey() ^ 0xffff8b65);
      int[] codes = new int[8];
      StringCursor reader = new StringCursor("");
      int count = 0;
      while (reader.hasNext()) {
         int codePoint = reader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         codes[count] = mapper.getValueAt(key + key + key + count + mapper.getIndexOf(codePoint));
         count++;
      }
      return new String(codes, 0, count);
   }

   static {
      // Every decoding step runs in class-initialisation order, so any key these reads depend on
      // must already be available when the class loads.
      keyName = NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x54e2), (short)(LazyKeyHolder.getKey() ^ 0x7d91));
      short firstKey = (short)(LazyKeyHolder.getKey() ^ 0xdf0);
      short secondKey = (short)(LazyKeyHolder.getKey() ^ 0x4e90);
      int[] summedCodes = new int[12];
      StringCursor summedReader = new StringCursor("");
      int summedCount = 0;
      while (summedReader.hasNext()) {
         int codePoint = summedReader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // Here the index moves forward by both keys plus the position.
         summedCodes[summedCount] = mapper.getValueAt(firstKey + summedCount + mapper.getIndexOf(codePoint) + secondKey);
         summedCount++;
      }
      summedText = new String(summedCodes, 0, summedCount);
      short xorKey = (short)(LazyKeyHolder.getKey() ^ 0x4fba);
      int[] xoredCodes = new int[15];
      StringCursor xoredReader = new StringCursor("");
      int xoredCount = 0;
      while (xoredReader.hasNext()) {
         int codePoint = xoredReader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // Here the offset is the key XORed with the position, rather than added to it.
         xoredCodes[xoredCount] = mapper.getValueAt((xorKey ^ xoredCount) + mapper.getIndexOf(codePoint));
         xoredCount++;
      }
      xoredText = new String(xoredCodes, 0, xoredCount);
      singleKeyText = ReflectionUtil.decodeStringWithShift("", (short)(SeedGenerator.getSeedInt() ^ 0xb7d));
      short subtractKey = (short)(SeedGenerator.getSeedInt() ^ 0x6d2b);
      int[] subtractedCodes = new int[16];
      StringCursor subtractedReader = new StringCursor("");
      int subtractedCount = 0;
      while (subtractedReader.hasNext()) {
         int codePoint = subtractedReader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         // Here the index moves backward by the key plus the position.
         subtractedCodes[subtractedCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (subtractKey + subtractedCount));
         subtractedCount++;
      }
      subtractedText = new String(subtractedCodes, 0, subtractedCount);
   }
}
