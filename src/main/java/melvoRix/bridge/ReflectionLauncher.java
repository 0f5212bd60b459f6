package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionLauncher {
   private ReflectionLauncher() {
   }

   public static void launchPrimary() throws Throwable {
      int seed = RuntimeKeyCache.getCachedKeyInt();
      int mask = (~seed | 0x1e487e9a) & (0xe1b78165 | seed);
      short classKey = (short)(LazyKeyHolder.getKey() ^ 0x1f4f);
      int classSeed = LazyKeyHolder.getKey();
      Class<?> target = Class.forName(NativeUtils.decodeString("", classKey,
            (short)(mask & ~classSeed | ~mask & classSeed)));
      Class[] parameterTypes = new Class[0];
      Object[] arguments = new Object[0];
      int baseMask = RuntimeKeyCache.getCachedKeyInt() ^ 0xe1b7e625;
      int stepSeed = SeedGenerator.getSeedInt();
      int stepMask = ~stepSeed & 0x4d2638da | 0xb2d9c725 & stepSeed;
      int baseSeed = LazyKeyHolder.getKey();
      short base = (short)(baseMask & ~baseSeed | ~baseMask & baseSeed);
      int keySeed = LazyKeyHolder.getKey();
      short step = (short)((~stepMask | ~keySeed) & (keySeed | stepMask));
      int[] codes = new int[3];
      StringCursor cursor = new StringCursor("");
      int length = 0;

      while(true) {
         boolean hasMore = cursor.hasMore();
         int increment = 1;
         if (!hasMore) {
            break;
         }

         int code = cursor.nextCode();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         int value = mapper.getIndexOf(code);
         short tableKey = KeyTable.keys[length % KeyTable.keys.length];
         int sum = length * step;
         int addend = base;

         // adds base to sum by carry propagation
         while(addend != 0) {
            int partial = sum ^ addend;
            addend = (sum & addend) << 1;
            sum = partial;
         }

         codes[length] = mapper.getValueAt(value - ((~tableKey | ~sum) & (tableKey | sum)));

         // increments length by carry propagation
         while(increment != 0) {
            int partial = length ^ increment;
            increment = (length & increment) << 1;
            length = partial;
         }
      }

      Method declaredMethod = target.getDeclaredMethod(new String(codes, 0, length), parameterTypes);
      try {
         declaredMethod.setAccessible(true);
         declaredMethod.invoke(null, arguments);
         return;
      } catch (InvocationTargetException e) {
         throw e.getCause();
      }
   }

   public static void launchSecondary() throws Throwable {
      int seed = LazyKeyHolder.getKey();
      short base = (short)(LazyKeyHolder.getKey() ^ 0x6a39);
      short offset = (short)((~seed & 0x3813146a | 0xc7eceb95 & seed) ^ LazyKeyHolder.getKey());
      int[] codes = new int[20];
      StringCursor cursor = new StringCursor("");
      int length = 0;

      while(cursor.hasMore()) {
         int code = cursor.nextCode();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         codes[length] = mapper.getValueAt(base + length + mapper.getIndexOf(code) - offset);
         length = (length | 1) + (length & 1);
      }

      Class<?> target = Class.forName(new String(codes, 0, length));
      Class[] parameterTypes = new Class[0];
      Object[] arguments = new Object[0];
      int methodSeed = RandomIntSource.nextRandomInt();
      Method declaredMethod = target.getDeclaredMethod(IntegrityChecks.decodeStringWithKey("", (short)(~methodSeed & ~0x17c9 | 0x17c9 & methodSeed)), parameterTypes);
      try {
         declaredMethod.setAccessible(true);
         declaredMethod.invoke(null, arguments);
         return;
      } catch (InvocationTargetException e) {
         throw e.getCause();
      }
   }

   public static void launchTertiary() throws Throwable {
      short base = (short)(RandomIntSource.nextRandomInt() ^ 0xffffb1d2);
      int[] codes = new int[20];
      StringCursor cursor = new StringCursor("");
      int length = 0;

      while(cursor.hasMore()) {
         int code = cursor.nextCode();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         int value = mapper.getIndexOf(code);
         int sum = base;
         int addend = length;

         // adds length to base by carry propagation
         while(addend != 0) {
            int partial = sum ^ addend;
            addend = (addend & sum) << 1;
            sum = partial;
         }

         codes[length] = mapper.getValueAt(sum + value);
         ++length;
      }

      Class<?> target = Class.forName(new String(codes, 0, length));
      Class[] parameterTypes = new Class[0];
      Object[] arguments = new Object[0];
      Method declaredMethod = target.getDeclaredMethod(AppBootstrap.decodeWithKey("", (short)(RandomIntSource.nextRandomInt() ^ 0xe1ec8c19 ^ LazyKeyHolder.getKey())), parameterTypes);
      try {
         declaredMethod.setAccessible(true);
         declaredMethod.invoke(null, arguments);
         return;
      } catch (InvocationTargetException e) {
         throw e.getCause();
      }
   }
}
