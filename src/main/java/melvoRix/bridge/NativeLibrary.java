/*
 * Exposes a script-facing library whose calls configure notifications through
 * NotificationSettings. execute logs the requested method name, compares it against names built at
 * call time, and forwards the script arguments to the matching NotificationSettings method. Only
 * createAction and createCategory return a value, and every other name yields null. getNameSpace
 * rebuilds its string on each call, separately from the nameSpace field set in the static block.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

public class NativeLibrary extends JSLibrary {
   private static final String nameSpace;

   static {
      int keyBits = RuntimeKeyCache.getCachedKeyInt();
      // The two constants are bitwise complements, so mask equals keyBits ^ 0xe1b7c31d. Likewise
      // the second key below is mask ^ salt, cut to a short.
      int mask = ~keyBits & 0xe1b7c31d | 0x1e483ce2 & keyBits;
      short key = (short)(RandomSource.nextInt() ^ 0x4e3e);
      int salt = RandomSource.nextInt();
      nameSpace = ProtectionUtils.decodeString("", key, (short)(mask & ~salt | ~mask & salt));
   }

   @Override
   public Object[] execute(String methodName, Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
      // Every comparison below uses Objects.equals, so the match depends on content, not identity.
      methodName = methodName.intern();
      AppLogger logger = KonyApplication.rz();
      StringBuilder builder = new StringBuilder();
      short base = (short)(RandomIntSource.nextRandomInt() ^ 0xffff88bd);
      short step = (short)(RandomIntSource.nextRandomInt() ^ 0xfffff302);
      // The log prefix holds up to 32 code points, each taken from its mapper index shifted by
      // (position * step ^ base).
      int[] prefixChars = new int[32];
      StringCursor prefixCursor = new StringCursor("");
      int prefixLength = 0;
      while (prefixCursor.hasNext()) {
         int ch = prefixCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(ch);
         prefixChars[prefixLength] = mapper.getValueAt((prefixLength * step ^ base) + mapper.getIndexOf(ch));
         prefixLength++;
      }
      String message = builder.append(new String(prefixChars, 0, prefixLength)).append(methodName).toString();
      logger.logToNative(
         1,
         SecurityChecks.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x4fb4), (short)(LazyKeyHolder.getKey() ^ 0x4d60)),
         message
      );
      Object[] result;
      // Names are tested in a fixed order and the first match wins. Only this branch and the next
      // one set a non-null result.
      if (Objects.equals(methodName, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x6d70)))) {
         result = NotificationSettings.createAction(args);
      } else if (Objects.equals(methodName, ReflectionUtil.decodeStringWithShift("", (short)(LazyKeyHolder.getKey() ^ 0x471)))) {
         result = NotificationSettings.createCategory(args);
      } else {
         // The remaining branches call NotificationSettings only for its side effects and fall
         // through to a null result, as does a name that matches nothing.
         if (Objects.equals(methodName, LibraryLocator.decodeSequence("", (short)(LazyKeyHolder.getKey() ^ 0x4d91)))) {
            NotificationSettings.registerCategory(args);
         } else {
            short key = (short)(RandomSeed.nextSeedInt() ^ 0x27d5);
            int[] nameChars = new int[13];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
               int ch = nameCursor.next();
               FlagsMapper mapper = FlagsMapper.forFlags(ch);
               int index = mapper.getIndexOf(ch);
               // Because + binds tighter than ^, each KeyTable entry (cycled by position) is XORed
               // with (2 * key + position) before the mapper index is added.
               nameChars[nameLength] = mapper.getValueAt((KeyTable.table[nameLength % KeyTable.table.length] ^ key + key + nameLength) + index);
               nameLength++;
            }
            if (Objects.equals(methodName, new String(nameChars, 0, nameLength))) {
               NotificationSettings.setProperties(args);
            } else if (Objects.equals(methodName, ReflectionUtil.decodeStringWithKey("", (short)(RandomSeed.nextSeedInt() ^ 0x6e14), (short)(RandomSeed.nextSeedInt() ^ 0x7416)))) {
               NotificationSettings.setShowBadge(args);
            } else if (Objects.equals(methodName, ReflectionHelper.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x66ef)))) {
               NotificationSettings.pickTitleAndDescriptionFromPushPayload(args);
            }
         }

         result = null;
      }

      return result;
   }

   @Override
   public String getNameSpace() {
      // Rebuilt on every call, with up to 25 code points. Each mapper index is shifted back by
      // three times key plus the position, so position 2 moves back by 3 * key + 2.
      short key = (short)(RandomSource.nextInt() ^ 0x6de5);
      int[] codePoints = new int[25];
      StringCursor cursor = new StringCursor("");
      int length = 0;

      while (cursor.hasNext()) {
         int ch = cursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(ch);
         codePoints[length] = mapper.getValueAt(mapper.getIndexOf(ch) - (key + key + key + length));
         length++;
      }

      return new String(codePoints, 0, length);
   }
}
