package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.LuaError;

import java.util.Objects;

public class Bridge extends JSLibrary {
   private static Library loadedLibrary;
   private static final String keyA;
   public static final String sharedKey;
   private static final String keyB;
   private static final String keyC;
   private static final String keyD;
   private static final String keyE;
   private static final String keyF;
   private static final String keyG;

   static {
      int seedA = LazyKeyHolder.getKey();
      int maskA = ~seedA & 0x71c6a26c | 0x8e395d93 & seedA;
      int seedB = RuntimeKeyCache.getCachedKeyInt();
      keyA = LibraryLocator.decodeLiteral("", (short)((~maskA | ~seedB) & (seedB | maskA)));
      int seedC = RandomSeed.nextSeedInt();
      sharedKey = AppBootstrap.decodeWithKey("", (short)(~seedC & 0x595f | ~0x595f & seedC));
      int seedD = RandomSource.nextInt();
      keyB = NativeUtils.decodeString("", (short)(~seedD & 0x2007 | ~0x2007 & seedD), (short)(RandomSource.nextInt() ^ 0x1426));
      int seedE = SeedGenerator.getSeedInt();
      keyC = ProtectionUtils.decodeStringKeyed("", (short)(RandomIntSource.nextRandomInt() ^ 0xffff9e9b),
            (short)((~seedE & 0xb2d9a4d6 | 0x4d265b29 & seedE) ^ RandomIntSource.nextRandomInt()));
      keyD = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x571));
      int seedF = LazyKeyHolder.getKey();
      int maskB = ~seedF & 0x38134301 | 0xc7ecbcfe & seedF;
      int maskC = LazyKeyHolder.getKey() ^ 0x3813436e;
      int seedG = RandomSource.nextInt();
      int seedH = RandomSource.nextInt();
      keyE = AppBootstrap.decodeWithKeys("", (short)(maskB & ~seedG | ~maskB & seedG), (short)((~maskC | ~seedH) & (seedH | maskC)));
      int seedI = RandomSource.nextInt();
      keyF = ProtectionUtils.decodeString("",
            (short)((~seedI | 0xffff89b4) & (seedI | 0x764b)), (short)(RandomSource.nextInt() ^ 0x189e));
      int seedJ = RandomIntSource.nextRandomInt();
      int maskD = (~seedJ | 0x1e13144d) & (0xe1ecebb2 | seedJ);
      short offset = (short)(SeedGenerator.getSeedInt() ^ 0x2924);
      int seedK = SeedGenerator.getSeedInt();
      short step = (short)((~maskD | ~seedK) & (seedK | maskD));
      int[] codes = new int[11];
      StringCursor cursor = new StringCursor("");
      int length = 0;

      while(cursor.hasMore()) {
         int code = cursor.nextCode();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         int value = mapper.getIndexOf(code);
         int product = length * step;
         int sum = (~product | ~offset) & (product | offset);

         // adds value to sum by carry propagation
         while(value != 0) {
            int partial = sum ^ value;
            value = (value & sum) << 1;
            sum = partial;
         }

         codes[length] = mapper.getValueAt(sum);
         ++length;
      }

      keyG = new String(codes, 0, length);
   }

   @Override
   public Object[] execute(String name, Object[] args) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
      String method = name.intern();
      Runnable runnable;
      if (Objects.equals(method, NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x6336), (short)(LazyKeyHolder.getKey() ^ 0x3eba)))) {
         if (args == null || !(args[0] instanceof DialogController)) {
            return null;
         }

         runnable = new ActionRunnable(this, args);
      } else {
         short key = (short)(RandomSeed.nextSeedInt() ^ 0x853);
         int[] codes = new int[11];
         StringCursor cursor = new StringCursor("");
         int length = 0;

         while(cursor.hasMore()) {
            int code = cursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            codes[length] = mapper.getValueAt((key ^ length) + mapper.getIndexOf(code));
            ++length;
         }

         if (Objects.equals(method, new String(codes, 0, length))) {
            if (args == null || !(args[0] instanceof DialogController)) {
               return null;
            }

            runnable = new BridgeInvoker(this, args);
         } else {
            if (Objects.equals(method, ReflectionUtil.decodeStringWithShift("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff979a)))) {
               Object argument;
               Object[] forwarded;
               if (args != null && args.length > 1 && args[0] instanceof DialogController && (argument = args[1]) != null) {
                  forwarded = new Object[]{argument};
               } else {
                  forwarded = null;
               }

               if (loadedLibrary == null) {
                  loadedLibrary = new melvoRix.ek.MediaDeletionLibrary();
               }

               loadedLibrary.execute(method, forwarded);
               return null;
            }

            short base = (short)(LazyKeyHolder.getKey() ^ 0x3e71);
            int[] nameCodes = new int[10];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;

            while(nameCursor.hasMore()) {
               int code = nameCursor.nextCode();
               FlagsMapper mapper = FlagsMapper.forFlags(code);
               nameCodes[nameLength] = mapper.getValueAt(mapper.getIndexOf(code) - (base + nameLength));
               ++nameLength;
            }

            if (Objects.equals(method, new String(nameCodes, 0, nameLength))) {
               if (args == null || !(args[0] instanceof DialogController)) {
                  return null;
               }

               runnable = new ActionRunnable2(this, args);
            } else {
               if (Objects.equals(method, ReflectionHelper.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x6048)))) {
                  if (args != null) {
                     Object target = args[0];
                     if (target instanceof DialogController) {
                        return new Object[]{((DialogController)target).getResult()};
                     }
                  }

                  return null;
               }

               if (Objects.equals(method, ReflectionUtil.decodeStringWithKey("", (short)(LazyKeyHolder.getKey() ^ 0x71f6),
                     (short)(LazyKeyHolder.getKey() ^ 0x28c8)))) {
                  if (args == null) {
                     return null;
                  }

                  runnable = new ExecuteLuaRunnable(this, args);
               } else {
                  if (!Objects.equals(method, ReflectionHelper.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x5d31)))) {
                     throw new LuaError(IntegrityChecks.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9345)), 108);
                  }

                  if (args == null) {
                     return null;
                  }

                  runnable = new CallbackRunnable4(this, args);
               }
            }
         }
      }

      KonyMain.yb(runnable);
      return null;
   }

   @Override
   public String getNameSpace() {
      return NativeUtils.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffff8cdf), (short)(RandomIntSource.nextRandomInt() ^ 0xffff87cd));
   }
}
