package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

public class JsBridgeLibrary extends JSLibrary {
   private static final String summedText;
   private static final String xoredText;
   private static final String singleKeyText;
   private static final String subtractedText;
   public static final String keyName;
   public static boolean initialized;

   public JsBridgeLibrary() {
   }

   @Override
   public final Object[] execute(String methodName, Object[] args) {
      AppLogger logger = KonyApplication.rz();
      String entryMessage = ReflectionHelper.decodeStringXor("", (short)(RandomSource.nextInt() ^ 0x6c6)) + methodName;
      String logTag = ReflectionUtil.decodeStringWithKeys("", (short)(SeedGenerator.getSeedInt() ^ 0x53b4), (short)(SeedGenerator.getSeedInt() ^ 0x1b84));
      logger.logToNative(1, logTag, entryMessage);
      String method = methodName.intern();
      boolean isFirstMethod = Objects.equals(method, ReflectionHelper.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffb0fa)));
      short mask = (short)(MaskSource.getMask() ^ 0x6a69);
      int[] codes = new int[15];
      CodePointReader reader = new CodePointReader("");
      int count = 0;
      while (reader.hasNext()) {
         int codePoint = reader.next();
         GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
         codes[count] = mapper.fromIndex(mapper.toIndex(codePoint) - (mask + mask + mask + count));
         count++;
      }
      String logPrefix = new String(codes, 0, count);
      if (isFirstMethod) {
         MapUtils2.searchRoutes2(args);
         KonyApplication.rz().logToNative(1, logTag, logPrefix + methodName);
         return null;
      }

      Object[] result;
      if (Objects.equals(method, ProbeScanner.decryptSecondary("", (short)(SeedGenerator.getSeedInt() ^ 0x6ed8), (short)(SeedGenerator.getSeedInt() ^ 0x73ca)))) {
         result = new Object[]{MapUtils2.getInstance().isEnabled(args)};
      } else {
         short tableKey = (short)(MaskSource.getMask() ^ 0x622a);
         int[] nameCodes = new int[6];
         CodePointReader nameReader = new CodePointReader("");
         int nameCount = 0;
         while (nameReader.hasNext()) {
            int codePoint = nameReader.next();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            nameCodes[nameCount] = mapper.fromIndex(mapper.toIndex(codePoint) - (XorTable.keys[nameCount % XorTable.keys.length] ^ tableKey + nameCount));
            nameCount++;
         }
         if (Objects.equals(method, new String(nameCodes, 0, nameCount))) {
            result = new Object[]{MapUtils2.decode2(args)};
         } else {
            if (!Objects.equals(method, StringDecoder.decodeWithKey("", (short)(MaskSource.getMask() ^ 0x4eb9)))) {
               return null;
            }
            result = new Object[]{MapUtils2.getInstance().getValue(args)};
         }
      }
      KonyApplication.rz().logToNative(1, logTag, logPrefix + methodName);
      return result;
   }

   @Override
   public String getNameSpace() {
      short key = (short)(OffsetSource.getOffset() ^ 0xffff8b65);
      int[] codes = new int[8];
      CodePointReader reader = new CodePointReader("");
      int count = 0;
      while (reader.hasNext()) {
         int codePoint = reader.next();
         GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
         codes[count] = mapper.fromIndex(key + key + key + count + mapper.toIndex(codePoint));
         count++;
      }
      return new String(codes, 0, count);
   }

   static {
      keyName = ProbeScanner.decryptText("", (short)(SecureRandomSource.nextSecureInt() ^ 0x54e2), (short)(SecureRandomSource.nextSecureInt() ^ 0x7d91));
      short firstKey = (short)(LazyKeyHolder.getKey() ^ 0xdf0);
      short secondKey = (short)(LazyKeyHolder.getKey() ^ 0x4e90);
      int[] summedCodes = new int[12];
      CodePointReader summedReader = new CodePointReader("");
      int summedCount = 0;
      while (summedReader.hasNext()) {
         int codePoint = summedReader.next();
         GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
         summedCodes[summedCount] = mapper.fromIndex(firstKey + summedCount + mapper.toIndex(codePoint) + secondKey);
         summedCount++;
      }
      summedText = new String(summedCodes, 0, summedCount);
      short xorKey = (short)(SecureRandomSource.nextSecureInt() ^ 0x4fba);
      int[] xoredCodes = new int[15];
      CodePointReader xoredReader = new CodePointReader("");
      int xoredCount = 0;
      while (xoredReader.hasNext()) {
         int codePoint = xoredReader.next();
         GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
         xoredCodes[xoredCount] = mapper.fromIndex((xorKey ^ xoredCount) + mapper.toIndex(codePoint));
         xoredCount++;
      }
      xoredText = new String(xoredCodes, 0, xoredCount);
      singleKeyText = ReflectionUtil.decodeStringWithShift("", (short)(SeedGenerator.getSeedInt() ^ 0xb7d));
      short subtractKey = (short)(SeedGenerator.getSeedInt() ^ 0x6d2b);
      int[] subtractedCodes = new int[16];
      CodePointReader subtractedReader = new CodePointReader("");
      int subtractedCount = 0;
      while (subtractedReader.hasNext()) {
         int codePoint = subtractedReader.next();
         GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
         subtractedCodes[subtractedCount] = mapper.fromIndex(mapper.toIndex(codePoint) - (subtractKey + subtractedCount));
         subtractedCount++;
      }
      subtractedText = new String(subtractedCodes, 0, subtractedCount);
   }
}
