/*
 * Exposes a script-callable library whose execute method dispatches on the command text to one of
 * two widget actions: setting an image on the widgets named by the first argument, or requesting
 * focus on them. Each name, tag and message it needs is rebuilt at runtime from a StringCursor, a
 * FlagsMapper per code, and a key mixed from one of the seed or random sources. Both branches
 * check argument count and types before acting and throw LuaError 202 on a mismatch. Any call that
 * is not rejected ends in the exit handler and KonyMain.hj and returns null.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class AppLibrary extends JSLibrary {
   /**
    * The three static strings are computed once, in declaration order, when the class is
    * initialised.
    */
   private static final String libraryName = decodeLibraryName();
   private static final String commandName = decodeCommandName();
   private static final String defaultValue = decodeDefaultValue();

   @Override
   public String getNameSpace() {
      // Each code selects its own FlagsMapper, and the output is that mapper's value at the code's
      // index shifted by key plus position, so the same code can yield different characters at
      // different positions; the array size caps the result at 15 characters.
      short key = (short) (RandomSeed.nextSeedInt() ^ 0x641f);
      int[] chars = new int[15];
      StringCursor cursor = new StringCursor("");
      int length = 0;
      while (cursor.hasNext()) {
         int code = cursor.nextChar();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         chars[length] = mapper.getValueAt(key + length + mapper.getIndexOf(code));
         length++;
      }
      return new String(chars, 0, length);
   }

   @Override
   public Object[] execute(String commandText, Object[] args) {
      // The first argument is converted to widget ids before either branch runs, and both branches
      // pass this same array to WidgetBridge.
      String[] ids = KonyUtils.toStringArray(args[0]);
      String command = commandText.intern();
      short imageKey = (short) (SeedGenerator.getSeedInt() ^ 0x1bf0);
      int[] imageChars = new int[9];
      StringCursor imageCursor = new StringCursor("");
      int imageLength = 0;
      while (imageCursor.hasNext()) {
         int code = imageCursor.nextChar();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         // Unlike the namespace, the key here is XORed with the position rather than added, e.g.
         // key 5 at position 3 gives a shift of 6.
         imageChars[imageLength] = mapper.getValueAt((imageKey ^ imageLength) + mapper.getIndexOf(code));
         imageLength++;
      }
      boolean isImageCommand = Objects.equals(command, new String(imageChars, 0, imageLength));
      // Both message parts are prepared ahead of the branches because the LuaError in either
      // branch uses them.
      String resultA = ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 26951));
      String resultB = LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 15797));
      if (isImageCommand) {
         String logMessage = ReflectionHelper.decodeStringXor("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffa613));
         short tagKey = (short) (RandomSource.nextInt() ^ 0x437d);
         short tagStep = (short) (RandomSource.nextInt() ^ 0x63cd);
         int[] tagChars = new int[23];
         StringCursor tagCursor = new StringCursor("");
         int tagLength = 0;
         while (tagCursor.hasNext()) {
            int code = tagCursor.nextChar();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            // Java evaluates the multiplication before the XOR, so the shift is (position * step)
            // ^ key, e.g. step 2 and key 1 at position 3 give (3*2)^1 = 7.
            tagChars[tagLength] = mapper.getValueAt(mapper.getIndexOf(code) - (tagLength * tagStep ^ tagKey));
            tagLength++;
         }
         String logTag = new String(tagChars, 0, tagLength);
         // The attempt is logged before validation, so the log holds an entry even when the
         // arguments are then rejected.
         KonyApplication.rz().logToNative(1, logTag, logMessage);
         // Requires exactly two arguments: a LuaTable of widget ids and a String image; nil or any
         // other type in either slot is rejected.
         if (args.length != 2
            || args[0] == LuaNil.nil
            || !(args[0] instanceof LuaTable)
            || args[1] == LuaNil.nil
            || !(args[1] instanceof String)) {
            String errorTag = IntegrityChecks.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffd242));
            short messageKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc3bb);
            short messageOffset = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff81f2);
            int[] messageChars = new int[58];
            StringCursor messageCursor = new StringCursor("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
               int code = messageCursor.nextChar();
               FlagsMapper mapper = FlagsMapper.forFlags(code);
               messageChars[messageLength] = mapper.getValueAt(messageKey + messageLength + mapper.getIndexOf(code) - messageOffset);
               messageLength++;
            }
            // The failure is logged natively before the throw, since the throw ends the call.
            KonyApplication.rz().logToNative(1, errorTag, new String(messageChars, 0, messageLength));
            throw new LuaError(202, resultB, resultA);
         }

         // The image reaches the widgets only after validation, and a second log entry under the
         // same tag follows it.
         WidgetBridge.setImage(ids, (String) args[1]);
         KonyApplication.rz()
            .logToNative(
               1,
               logTag,
               ReflectionHelper.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 23301))
            );
      } else if (Objects.equals(command, IntegrityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x23db)))) {
         // Focus takes exactly one argument, which must be the LuaTable of ids.
         if (args.length != 1 || args[0] == LuaNil.nil || !(args[0] instanceof LuaTable)) {
            throw new LuaError(202, resultB, resultA);
         }

         WidgetBridge.requestFocus(ids);
      }

      // Reached after either branch and also when the command matches neither, so an unknown
      // command is accepted without error and returns null.
      ExitHandler.handleExit(KonyUtils.getRuntimeFlag());
      KonyMain.hj();
      return null;
   }

   private static String decodeLibraryName() {
      int firstSeed = SeedGenerator.getSeedInt();
      // Each seed is combined with two bitwise-complementary constants in AND/OR form, which
      // amounts to the seed XORed with a constant.
      int firstMask = (~firstSeed | 0xb2d9a540) & (0x4d265abf | firstSeed);
      int secondSeed = SeedGenerator.getSeedInt();
      int secondMask = (~secondSeed | 0xb2d9e3b9) & (0x4d261c46 | secondSeed);
      int firstRandom = RandomSource.nextInt();
      // (m & ~r | ~m & r) and, below, ((~m | ~r) & (r | m)) are both m XOR r written without the
      // XOR operator.
      short key = (short) (firstMask & ~firstRandom | ~firstMask & firstRandom);
      int secondRandom = RandomSource.nextInt();
      short offset = (short) ((~secondMask | ~secondRandom) & (secondRandom | secondMask));

      int[] chars = new int[23];
      StringCursor cursor = new StringCursor("");
      int length = 0;
      while (cursor.hasNext()) {
         int code = cursor.nextChar();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         int index = mapper.getIndexOf(code);
         int sum = key;
         int carry = length;
         // Adds the position to the key by repeated XOR and shifted carry; e.g. key 5 and position
         // 3 step through sums 6, 4, 0, 8 while the carry goes 2, 4, 8, 0, ending at 8.
         while (carry != 0) {
            int partial = sum ^ carry;
            carry = (carry & sum) << 1;
            sum = partial;
         }
         chars[length] = mapper.getValueAt(index - sum + offset);
         // (n | 1) + (n & 1) equals n + 1: for 4 it is 5 + 0, for 5 it is 5 + 1.
         length = (length | 1) + (length & 1);
      }
      return new String(chars, 0, length);
   }

   private static String decodeCommandName() {
      // The second decode value is the bitwise complement of a fresh cached key.
      return NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc4b5), (short) ~RuntimeKeyCache.getCachedKeyInt());
   }

   private static String decodeDefaultValue() {
      int randomInt = RandomIntSource.nextRandomInt();
      // (~f & 0x6566 | ~0x6566 & f) is f XOR 0x6566, and the second value uses the same XOR form
      // with the mask.
      int mask = (~randomInt | 0x1e132768) & (0xe1ecd897 | randomInt);
      int firstRandom = RandomSource.nextInt();
      int secondRandom = RandomSource.nextInt();
      return NativeUtils.decodeString("", (short) (~firstRandom & 0x6566 | ~0x6566 & firstRandom), (short) (mask & ~secondRandom | ~mask & secondRandom));
   }
}
