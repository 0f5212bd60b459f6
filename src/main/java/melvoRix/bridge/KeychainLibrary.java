package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class KeychainLibrary extends JSLibrary {
   private static final String STRING_A;
   private static final String STRING_B;
   private static final String STRING_C;
   private static final String STRING_D;

   private Object loadValue(Object argument) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      if (argument instanceof LuaTable) {
         Object entry = ((LuaTable)argument).getTable(AppBootstrap.decodeWithKey("", (short)(LazyKeyHolder.getKey() ^ 14950)));
         return (Object)(entry instanceof String ? SecurePrefs.loadTable((String)entry) : -50);
      } else {
         return -50;
      }
   }

   private int removeValue(Object argument) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      if (argument instanceof LuaTable) {
         Object entry = ((LuaTable)argument).getTable(LibraryLocator.decodeLiteral("", (short)(RandomSeed.nextSeedInt() ^ 4536)));
         return entry instanceof String ? SecurePrefs.removeValue((String)entry) : -50;
      } else {
         return -50;
      }
   }

   private int putValue(Object argument) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      if (argument instanceof LuaTable) {
         LuaTable table = (LuaTable)argument;
         short firstBase = (short)(RandomSeed.nextSeedInt() ^ 1498);
         short firstOffset = (short)(RandomSeed.nextSeedInt() ^ 20676);
         int[] firstCodes = new int[10];
         StringCursor firstCursor = new StringCursor("");

         int firstLength;
         for(firstLength = 0; firstCursor.hasNext(); ++firstLength) {
            int code = firstCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            firstCodes[firstLength] = mapper.getValueAt(mapper.getIndexOf(code) - (firstBase + firstLength) - firstOffset);
         }

         Object firstEntry = table.getTable(new String(firstCodes, 0, firstLength));
         if (firstEntry instanceof String) {
            short secondBase = (short)(LazyKeyHolder.getKey() ^ 26057);
            short secondStep = (short)(LazyKeyHolder.getKey() ^ 30987);
            int[] secondCodes = new int[10];
            StringCursor secondCursor = new StringCursor("");

            int secondLength;
            for(secondLength = 0; secondCursor.hasNext(); ++secondLength) {
               int code = secondCursor.next();
               FlagsMapper mapper = FlagsMapper.forFlags(code);
               secondCodes[secondLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.KEYS[secondLength % KeyTable.KEYS.length] ^ secondLength * secondStep + secondBase));
            }

            Object secondEntry = table.getTable(new String(secondCodes, 0, secondLength));
            return secondEntry instanceof String ? SecurePrefs.putValue((String)secondEntry, (String)firstEntry) : -50;
         } else {
            return -50;
         }
      } else {
         return -50;
      }
   }

   @Override
   public Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      KonyLogger logger = KonyApplication.rz();
      String prefix = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 16447));
      String message = prefix + methodName;
      short base = (short)(LazyKeyHolder.getKey() ^ 18180);
      short step = (short)(LazyKeyHolder.getKey() ^ 24592);
      int[] codes = new int[13];
      StringCursor cursor = new StringCursor("");

      int length;
      for(length = 0; cursor.hasNext(); ++length) {
         int code = cursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         int index = mapper.getIndexOf(code);
         codes[length] = mapper.getValueAt((KeyTable.KEYS[length % KeyTable.KEYS.length] ^ base + base + length * step) + index);
      }

      String tag = new String(codes, 0, length);
      logger.logToNative(1, tag, message);
      if (args.length < 1) {
         KonyApplication.rz().logToNative(1, tag, prefix + methodName + NativeUtils.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x4d29), (short)(RandomSeed.nextSeedInt() ^ 0x62f1)));
         return new Object[]{-50};
      } else {
         String name = methodName.intern();
         Object[] result;
         if (Objects.equals(name, NativeUtils.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x682b), (short)(RandomSeed.nextSeedInt() ^ 0xfc9)))) {
            result = new Object[]{this.putValue(args[0])};
         } else if (Objects.equals(name, NativeUtils.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x3c0), (short)(RandomSeed.nextSeedInt() ^ 0x616d)))) {
            result = new Object[]{this.loadValue(args[0])};
         } else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x488b)))) {
            result = new Object[]{this.removeValue(args[0])};
         } else {
            return null;
         }

         KonyApplication.rz().logToNative(1, tag, prefix + methodName);
         return result;
      }
   }

   @Override
   public String getNameSpace() {
      return LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 6865));
   }

   // decodes the obfuscated string constants
   static {
      int seedA = SeedGenerator.getSeedInt();
      short shiftA = (short)((~seedA | 0xb2d9d729) & (0x4d2628d6 | seedA) ^ LazyKeyHolder.getKey());
      int[] codesA = new int[13];
      StringCursor cursorA = new StringCursor("");

      int lengthA;
      for(lengthA = 0; cursorA.hasNext(); ++lengthA) {
         int code = cursorA.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         int index = mapper.getIndexOf(code);
         codesA[lengthA] = mapper.getValueAt(shiftA + shiftA + lengthA + index);
      }

      STRING_A = new String(codesA, 0, lengthA);

      int seedB = SeedGenerator.getSeedInt();
      short shiftB = (short)((~seedB | 0xffffb750) & (seedB | 0x48af));
      int[] codesB = new int[4];
      StringCursor cursorB = new StringCursor("");

      int lengthB;
      for(lengthB = 0; cursorB.hasNext(); ++lengthB) {
         int code = cursorB.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         int index = mapper.getIndexOf(code);
         codesB[lengthB] = mapper.getValueAt(index - (shiftB + shiftB + shiftB + lengthB));
      }

      STRING_B = new String(codesB, 0, lengthB);

      int keySeed = LazyKeyHolder.getKey();
      int mixed = ~keySeed & 0x31887ca3 | 0xce77835c & keySeed;
      int firstSeed = LazyKeyHolder.getKey();
      int secondSeed = LazyKeyHolder.getKey();
      STRING_C = NativeUtils.decodeString("", (short)(mixed & ~firstSeed | ~mixed & firstSeed), (short)(~secondSeed & 0x414b | ~0x414b & secondSeed));
      int lastSeed = LazyKeyHolder.getKey();
      STRING_D = LibraryLocator.decodeLiteral("", (short)((~lastSeed | 0x71c6d28c) & (0x8e392d73 | lastSeed) ^ SeedGenerator.getSeedInt()));
   }
}
