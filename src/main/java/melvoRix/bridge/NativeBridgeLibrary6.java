package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

public class NativeBridgeLibrary6 extends JSLibrary {
   public static final String prefix;
   private static final String suffix;
   private static final String secret;
   private static final String separator;
   private static final String label;
   private static final String key;
   public static final String[] methodNames;

   @Override
   public Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      String name = methodName.intern();
      if (Objects.equals(name, NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x68c8), (short)(LazyKeyHolder.getKey() ^ 0x3a9a)))) {
         ((BottomSheetWidget)args[0]).showOnMainThread();
      } else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x620c)))) {
         ((BottomSheetWidget)args[0]).updateSheetState(args[1]);
      } else if (Objects.equals(name, ProtectionUtils.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffff70), (short)(RandomIntSource.nextRandomInt() ^ 0xfffffb8c)))) {
         ((BottomSheetWidget)args[0]).hideSheet();
      } else {
         short base = (short)(LazyKeyHolder.getKey() ^ 0x5a52);
         short offset = (short)(LazyKeyHolder.getKey() ^ 0x7cb7);
         int[] chars = new int[7];
         StringCursor reader = new StringCursor("");
         int length = 0;
         while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            chars[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (base + length) + offset);
            length++;
         }
         if (Objects.equals(name, new String(chars, 0, length))) {
            ((BottomSheetWidget)args[0]).requestDismiss();
         }
      }

      return null;
   }

   @Override
   public String[] getMethods() {
      return methodNames;
   }

   @Override
   public String getNameSpace() {
      return NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x15e9), (short)(LazyKeyHolder.getKey() ^ 0x5b1a));
   }

   static {
      prefix = ReflectionUtil.decodeStringWithShift("", (short)(SeedGenerator.getSeedInt() ^ 0x7ac6));
      suffix = LibraryLocator.decodeSequence("", (short)(LazyKeyHolder.getKey() ^ 0x4dcc));

      short secretShift = (short)(RandomSource.nextInt() ^ 0x74f);
      int[] secretChars = new int[8];
      StringCursor secretReader = new StringCursor("");
      int secretLength = 0;
      while (secretReader.hasNext()) {
         int codePoint = secretReader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         int value = mapper.getIndexOf(codePoint);
         secretChars[secretLength] = mapper.getValueAt((KeyTable.values[secretLength % KeyTable.values.length] ^ secretShift + secretShift + secretLength) + value);
         secretLength++;
      }
      secret = new String(secretChars, 0, secretLength);

      separator = ReflectionUtil.decodeStringWithKey("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffacdf), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd850));
      label = ReflectionHelper.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffba1d));

      short keyShift = (short)(RandomSource.nextInt() ^ 0x4b5c);
      int[] keyChars = new int[7];
      StringCursor keyReader = new StringCursor("");
      int keyLength = 0;
      while (keyReader.hasNext()) {
         int codePoint = keyReader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         keyChars[keyLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (keyShift + keyShift + keyShift + keyLength));
         keyLength++;
      }
      key = new String(keyChars, 0, keyLength);

      short fourthBase = (short)(SeedGenerator.getSeedInt() ^ 0x524c);
      short fourthOffset = (short)(SeedGenerator.getSeedInt() ^ 0x111e);
      int[] fourthChars = new int[7];
      StringCursor fourthReader = new StringCursor("");
      int fourthLength = 0;
      while (fourthReader.hasNext()) {
         int codePoint = fourthReader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         fourthChars[fourthLength] = mapper.getValueAt(fourthBase + fourthLength + mapper.getIndexOf(codePoint) - fourthOffset);
         fourthLength++;
      }
      String fourthMethod = new String(fourthChars, 0, fourthLength);

      String fifthMethod = LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0xffff9590));

      short firstShift = (short)(SeedGenerator.getSeedInt() ^ 0x281);
      int[] firstChars = new int[4];
      StringCursor firstReader = new StringCursor("");
      int firstLength = 0;
      while (firstReader.hasNext()) {
         int codePoint = firstReader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         firstChars[firstLength] = mapper.getValueAt(firstShift + firstLength + mapper.getIndexOf(codePoint));
         firstLength++;
      }
      String firstMethod = new String(firstChars, 0, firstLength);

      String secondMethod = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x618d));

      short thirdBase = (short)(LazyKeyHolder.getKey() ^ 0x761c);
      short thirdOffset = (short)(LazyKeyHolder.getKey() ^ 0x2d23);
      int[] thirdChars = new int[9];
      StringCursor thirdReader = new StringCursor("");
      int thirdLength = 0;
      while (thirdReader.hasNext()) {
         int codePoint = thirdReader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
         thirdChars[thirdLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (thirdBase + thirdLength) - thirdOffset);
         thirdLength++;
      }

      methodNames = new String[]{firstMethod, secondMethod, new String(thirdChars, 0, thirdLength), fourthMethod, fifthMethod};
   }
}
