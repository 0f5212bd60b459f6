/*
 * Implements a script-callable theme library. execute matches the requested method name against a
 * series of built-in names, one after another, and routes the call to a handler. The handlers set,
 * create, load, delete or check themes, list theme names, report the current theme or metadata, or
 * pass skin properties on, and SkinResolver does the theme work itself. Most handlers read
 * positional arguments and treat LuaNil.nil as absent. They report outcomes by posting an Android
 * Message that carries the script callback, and failures add a Bundle with a code and text. Wrong
 * argument counts in setTheme, createTheme, deleteTheme and checkThemeAvailable throw LuaError
 * 11001 instead of calling back.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Objects;
import java.util.Vector;

public class NetworkLibrary extends JSLibrary {
   /**
    * Set once in the static initializer below, when the class loads.
    */
   private static final String DECODED_TEXT;

   static {
      int seed = LazyKeyHolder.getKey();
      // The two constants are bitwise complements in their low 16 bits, so each low bit is either
      // kept from seed or inverted. That makes the short equal to seed ^ 0x7531; for example, seed
      // 0 gives 0x7531.
      short key = (short) ((~seed | 0xffff8ace) & (seed | 0x7531));
      // The buffer holds at most 10 code points; a longer cursor sequence would overflow it.
      int[] codes = new int[10];
      StringCursor cursor = new StringCursor("");
      int index = 0;
      while (cursor.hasNext()) {
         int code = cursor.next();
         // A mapper is chosen per code. getIndexOf turns the code into a position, the key and
         // running index shift that position, and getValueAt maps the shifted position back to a
         // character.
         FlagsMapper decoder = FlagsMapper.forFlags(code);
         int addend = decoder.getIndexOf(code);
         // The shift for this character starts as key XOR position, and the decoder's index is
         // then added to it by the loop below.
         int sum = key ^ index;
         int one;
         // adds the decoded value to the key without using the + operator
         while (true) {
            // Reset on every character so the increment loop below always adds exactly one.
            one = 1;
            if (addend == 0) {
               break;
            }
            // XOR gives the sum without carries, and the AND shifted left gives the carries. For
            // sum 5 and addend 3 the pairs go (6,2), (4,4), (0,8), (8,0), which ends at 8.
            int partial = sum ^ addend;
            addend = (addend & sum) << 1;
            sum = partial;
         }
         codes[index] = decoder.getValueAt(sum);
         // increments the index without using the + operator
         while (one != 0) {
            // Same carry loop with one as the addend. For index 3: (2,2), (0,4), (4,0), so index
            // becomes 4.
            int partial = index ^ one;
            one = (index & one) << 1;
            index = partial;
         }
      }
      // index has counted the characters written, so only the filled part of the buffer is used.
      DECODED_TEXT = new String(codes, 0, index);
   }

   /**
    * Expects exactly [name, onSuccess, onFailure]. It succeeds at once if the name is already
    * current and supported. Otherwise it asks SkinResolver to switch and, on success, schedules a
    * MemoryCleanupTask that holds this library and onSuccess. A failed switch reports code -1 to
    * onFailure.
    */
   private void setTheme(Object[] args) {
      // A null array or a wrong count is a script usage error, so it is thrown as LuaError 11001
      // rather than sent to a callback.
      if (args == null || args.length != 3) {
         throw new LuaError(LibraryLocator.decodeLiteral("",
               (short) (RandomIntSource.nextRandomInt() ^ 0x2b06)), 11001);
      }
      // Unlike the callbacks, argument 0 is cast without a LuaNil check, so the null test below
      // only catches a Java null.
      String themeName = (String) args[0];
      Function onFailure = null;
      Function onSuccess;
      // LuaNil.nil is the script-side nil, mapped to Java null so that both callbacks stay
      // optional.
      if (args[1] != LuaNil.nil) {
         onSuccess = (Function) args[1];
      } else {
         onSuccess = null;
      }
      if (args[2] != LuaNil.nil) {
         onFailure = (Function) args[2];
      }
      // Without a failure callback, a missing name ends the call silently.
      if (themeName == null) {
         if (onFailure != null) {
            postError(onFailure, -1,
                  LibraryLocator.decodeLiteral("",
                  (short) (LazyKeyHolder.getKey() ^ 0xa8c)));
         }
         return;
      }
      // Both checks must pass for the early success. A current name that is not supported goes on
      // to setCurrentTheme again.
      if (Objects.equals(themeName, SkinResolver.getCurrentTheme()) && SkinResolver.isThemeSupported(themeName)) {
         if (onSuccess != null) {
            postSuccess(onSuccess);
         }
         return;
      }
      // setCurrentTheme's boolean decides the path. onSuccess may be null when handed to the task.
      if (SkinResolver.setCurrentTheme(themeName)) {
         KonyMain.yb(new MemoryCleanupTask(this, onSuccess));
      } else if (onFailure != null) {
         postError(onFailure, -1,
               NativeUtils.decodeString("",
               (short) (SeedGenerator.getSeedInt() ^ 0x2027), (short) (SeedGenerator.getSeedInt() ^ 0x5060)));
      }
   }

   /**
    * Expects exactly [name, url, onSuccess, onFailure]. It loads the theme from the URL through
    * SkinResolver and reports success, a load failure, a malformed URL or an I/O error to the
    * callbacks. The tag built first is used only for the exception log lines.
    */
   private void createTheme(Object[] args) {
      short tagKey = (short) (SeedGenerator.getSeedInt() ^ 0x34ce);
      int[] tagCodes = new int[10];
      StringCursor tagCursor = new StringCursor("");
      int tagLength = 0;
      while (tagCursor.hasNext()) {
         int code = tagCursor.next();
         FlagsMapper decoder = FlagsMapper.forFlags(code);
         // Each character's position is shifted back by twice tagKey plus its own index before
         // mapping.
         tagCodes[tagLength] = decoder.getValueAt(decoder.getIndexOf(code) - (tagKey + tagKey + tagLength));
         tagLength++;
      }
      String tag = new String(tagCodes, 0, tagLength);
      // Any other count falls through to the throw at the end of the method.
      if (args != null && args.length == 4) {
         Function onFailure = null;
         String themeName;
         if (args[0] != LuaNil.nil) {
            themeName = (String) args[0];
         } else {
            themeName = null;
         }
         String themeUrl;
         if (args[1] != LuaNil.nil) {
            themeUrl = (String) args[1];
         } else {
            themeUrl = null;
         }
         Function onSuccess;
         if (args[2] != LuaNil.nil) {
            onSuccess = (Function) args[2];
         } else {
            onSuccess = null;
         }
         if (args[3] != LuaNil.nil) {
            onFailure = (Function) args[3];
         }
         String errorMessage;
         // The name is checked before the URL, so when both are missing the name's message is the
         // one reported.
         if (themeName == null) {
            errorMessage = LibraryLocator.decodeLiteral("",
                  (short) (RandomIntSource.nextRandomInt() ^ 0x2816));
         } else if (themeUrl == null) {
            short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff804);
            int[] codes = new int[29];
            StringCursor cursor = new StringCursor("");
            int length = 0;
            while (cursor.hasNext()) {
               int code = cursor.next();
               FlagsMapper decoder = FlagsMapper.forFlags(code);
               int value = decoder.getIndexOf(code);
               // + binds tighter than ^, so the shift is keys[i] ^ (2*key + i) plus the decoder
               // index. keys is reused cyclically through the modulo; at i = 0 the shift is
               // keys[0] ^ 2*key.
               codes[length] = decoder.getValueAt((KeyTable.keys[length % KeyTable.keys.length] ^ key + key + length) + value);
               length++;
            }
            errorMessage = new String(codes, 0, length);
         } else {
            try {
               // A true result posts success. False builds an error message, and exceptions are
               // handled by the catches below.
               if (SkinResolver.loadThemeFromUrl(themeUrl, themeName)) {
                  if (onSuccess != null) {
                     postSuccess(onSuccess);
                  }
                  return;
               }
               // A failed load with no failure callback is dropped without a message.
               if (onFailure == null) {
                  return;
               }
               StringBuilder builder = new StringBuilder();
               short key1 = (short) (RandomIntSource.nextRandomInt() ^ 0x779);
               short key2 = (short) (RandomIntSource.nextRandomInt() ^ 0x9e5);
               int[] codes = new int[24];
               StringCursor cursor = new StringCursor("");
               int length = 0;
               while (cursor.hasNext()) {
                  int code = cursor.next();
                  FlagsMapper decoder = FlagsMapper.forFlags(code);
                  // Precedence makes this (length*key2) ^ key1, subtracted from the index.
                  codes[length] = decoder.getValueAt(decoder.getIndexOf(code) - (length * key2 ^ key1));
                  length++;
               }
               String prefix = new String(codes, 0, length);
               // The reported text is prefix, then the theme name, then the suffix built on the
               // next line.
               StringBuilder messageBuilder = builder.append(prefix).append(themeName);
               String suffix = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0x53e5));
               postError(onFailure, -1, messageBuilder.append(suffix).toString());
               return;
            } catch (MalformedURLException e) {
               // The exception text comes from its toString. It is logged at level 0 before the
               // callback check, so it is recorded even when no failure callback was given.
               KonyApplication.rz().log(0, tag, "" + e);
               if (onFailure == null) {
                  return;
               }
               StringBuilder builder = new StringBuilder();
               short key1 = (short) (LazyKeyHolder.getKey() ^ 0x4222);
               short key2 = (short) (LazyKeyHolder.getKey() ^ 0x7af4);
               int[] codes = new int[4];
               StringCursor cursor = new StringCursor("");
               int length = 0;
               while (cursor.hasNext()) {
                  int code = cursor.next();
                  FlagsMapper decoder = FlagsMapper.forFlags(code);
                  // The shift here is key1 + position - key2, added to the decoder index.
                  codes[length] = decoder.getValueAt(key1 + length + decoder.getIndexOf(code) - key2);
                  length++;
               }
               builder.append(new String(codes, 0, length));
               builder.append(themeName);
               builder.append(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9a74)));
               postError(onFailure, -1, builder.toString());
               return;
            } catch (IOException e) {
               // This path logs like the one above, but its message has only a prefix and the
               // theme name, with no suffix.
               KonyApplication.rz().log(0, tag, "" + e);
               if (onFailure != null) {
                  StringBuilder builder = new StringBuilder();
                  builder.append(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x6c98)));
                  builder.append(themeName);
                  postError(onFailure, -1, builder.toString());
               }
               return;
            }
         }
         // Reached only when the name or URL was missing, because every URL path above has already
         // returned.
         postError(onFailure, -1, errorMessage);
         return;
      }
      // The wrong-count message is built into an 85-slot buffer and thrown with code 11001.
      short key = (short) (RandomIntSource.nextRandomInt() ^ 0x5a98);
      int[] codes = new int[85];
      StringCursor cursor = new StringCursor("");
      int length = 0;
      while (cursor.hasNext()) {
         int code = cursor.next();
         FlagsMapper decoder = FlagsMapper.forFlags(code);
         codes[length] = decoder.getValueAt(key + length + decoder.getIndexOf(code));
         length++;
      }
      String errorMessage = new String(codes, 0, length);
      throw new LuaError(errorMessage, 11001);
   }

   /**
    * A static entry point that lets code outside the instance trigger the private postSuccess for
    * a given library.
    */
   static void notifySuccess(NetworkLibrary library, Function callback) {
      library.postSuccess(callback);
   }

   /**
    * Takes up to [name, data, onSuccess, onFailure] and tests each slot by count and instanceof
    * rather than by LuaNil. It loads the theme from string data through SkinResolver. A missing
    * name or missing data reports code 100, and a load that returns false reports 1900.
    */
   private void loadTheme(Object[] args) {
      int argCount = args.length;
      String themeData = null;
      Object value;
      Function onSuccess;
      // Anything but a Function in slot 2, including nil or a missing slot, means no success
      // callback.
      if (argCount > 2 && (value = args[2]) instanceof Function) {
         onSuccess = (Function) value;
      } else {
         onSuccess = null;
      }
      Object failureValue;
      Function onFailure;
      if (args.length > 3 && args[3] != LuaNil.nil && (failureValue = args[3]) instanceof Function) {
         onFailure = (Function) failureValue;
      } else {
         onFailure = null;
      }
      Object nameValue;
      String themeName;
      // A non-String name with a failure callback reports 100 and stops. Without one, the method
      // goes on with a null name and leaves the outcome to loadThemeFromString.
      if (args.length > 0 && (nameValue = args[0]) instanceof String) {
         themeName = (String) nameValue;
      } else {
         if (onFailure != null) {
            postError(onFailure, 100,
                  AppBootstrap.decodeWithKey("",
                  (short) (LazyKeyHolder.getKey() ^ 0x3faf)));
            return;
         }
         themeName = null;
      }
      Object dataValue;
      // Data gets the same treatment. With no failure callback, themeData stays null and is passed
      // on as is.
      if (args.length > 1 && (dataValue = args[1]) instanceof String) {
         themeData = (String) dataValue;
      } else if (onFailure != null) {
         postError(onFailure, 100,
               NativeUtils.decodeString("",
               (short) (SeedGenerator.getSeedInt() ^ 0x538e), (short) (SeedGenerator.getSeedInt() ^ 0x5b38)));
         return;
      }
      // The resolver's boolean alone picks the success or failure callback.
      if (SkinResolver.loadThemeFromString(themeData, themeName)) {
         if (onSuccess != null) {
            postSuccess(onSuccess);
         }
      } else if (onFailure != null) {
         short key1 = (short) (RandomSeed.nextSeedInt() ^ 0xffff9288);
         short key2 = (short) (RandomSeed.nextSeedInt() ^ 0xffffdccd);
         int[] codes = new int[44];
         StringCursor cursor = new StringCursor("");
         int length = 0;
         while (cursor.hasNext()) {
            int code = cursor.next();
            FlagsMapper decoder = FlagsMapper.forFlags(code);
            // Precedence makes the subtracted shift keys[i] ^ (i*key2 + key1), with keys taken
            // cyclically.
            codes[length] = decoder.getValueAt(decoder.getIndexOf(code) - (KeyTable.keys[length % KeyTable.keys.length] ^ length * key2 + key1));
            length++;
         }
         postError(onFailure, 1900, new String(codes, 0, length));
      }
   }

   /**
    * Sends a failure to the script. The callback rides in obj, and a Bundle holds the boxed code
    * and the message under two keys that are built on each call. postSuccess uses the same what
    * value but attaches no data, so the two kinds of message differ only by the Bundle.
    */
   private void postError(Function callback, int errorCode, String errorMessage) {
      // obtain takes a Message from Android's pool instead of allocating one.
      Message message = Message.obtain();
      message.what = 1;
      message.obj = callback;
      // The capacity of 1 is only a starting size; the Bundle grows to hold both entries.
      Bundle bundle = new Bundle(1);
      // Boxed so that putSerializable can store it, since Integer is Serializable.
      Integer boxedCode = errorCode;
      bundle.putSerializable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2131)), boxedCode);
      short key = (short) (LazyKeyHolder.getKey() ^ 0x6377);
      int[] codes = new int[4];
      StringCursor cursor = new StringCursor("");
      int length = 0;
      while (cursor.hasNext()) {
         int code = cursor.next();
         FlagsMapper decoder = FlagsMapper.forFlags(code);
         // The second key's characters are shifted back by key plus their position.
         codes[length] = decoder.getValueAt(decoder.getIndexOf(code) - (key + length));
         length++;
      }
      bundle.putSerializable(new String(codes, 0, length), errorMessage);
      message.setData(bundle);
      KonyMain.uz().sendMessage(message);
   }

   /**
    * Expects exactly [name, onSuccess, onFailure] and returns true only when SkinResolver removed
    * the theme. Removing the current theme switches to a fixed built name and schedules the
    * cleanup task. Removing any other theme posts success directly, and a failed removal posts -1
    * with a message containing the name.
    */
   private boolean deleteTheme(Object[] args) {
      boolean removed = false;
      if (args != null && args.length == 3) {
         Function onFailure = null;
         String themeName;
         if (args[0] != LuaNil.nil) {
            themeName = (String) args[0];
         } else {
            themeName = null;
         }
         Function onSuccess;
         if (args[1] != LuaNil.nil) {
            onSuccess = (Function) args[1];
         } else {
            onSuccess = null;
         }
         if (args[2] != LuaNil.nil) {
            onFailure = (Function) args[2];
         }
         if (themeName == null) {
            if (onFailure != null) {
               postError(onFailure, -1,
                     LibraryLocator.decodeLiteral("",
                     (short) (SeedGenerator.getSeedInt() ^ 0x37be)));
            }
            // A nil name returns false after the optional failure callback, without asking the
            // resolver.
            return false;
         }
         if (SkinResolver.removeTheme(themeName)) {
            // The current theme is compared after removal, so the resolver still reports the
            // removed name as current at this point.
            if (Objects.equals(SkinResolver.getCurrentTheme(), themeName)) {
               SkinResolver.setCurrentTheme(AppBootstrap.decodeWithKeys("", (short) (RandomSeed.nextSeedInt() ^ 0xffff8816), (short) (RandomSeed.nextSeedInt() ^ 0xffffa122)));
               KonyMain.yb(new MemoryCleanupTask(this, onSuccess));
            } else if (onSuccess != null) {
               postSuccess(onSuccess);
            }
            removed = true;
         } else if (onFailure != null) {
            StringBuilder builder = new StringBuilder()
                  .append(NativeUtils.decodeString("",
                  (short) (LazyKeyHolder.getKey() ^ 0x63c5), (short) (LazyKeyHolder.getKey() ^ 0xf0e))).append(themeName);
            short key1 = (short) (RandomIntSource.nextRandomInt() ^ 0x25a7);
            short key2 = (short) (RandomIntSource.nextRandomInt() ^ 0x1863);
            int[] codes = new int[8];
            StringCursor cursor = new StringCursor("");
            int length = 0;
            while (cursor.hasNext()) {
               int code = cursor.next();
               FlagsMapper decoder = FlagsMapper.forFlags(code);
               // Precedence makes the shift (length*key2) ^ key1, added to the index.
               codes[length] = decoder.getValueAt((length * key2 ^ key1) + decoder.getIndexOf(code));
               length++;
            }
            postError(onFailure, -1, builder.append(new String(codes, 0, length)).toString());
         }
         // With a failure callback or not, a failed removal returns false.
         return removed;
      }
      short key1 = (short) (RandomSeed.nextSeedInt() ^ 0xffffe1e9);
      short key2 = (short) (RandomSeed.nextSeedInt() ^ 0xffff8ecd);
      int[] codes = new int[79];
      StringCursor cursor = new StringCursor("");
      int length = 0;
      while (cursor.hasNext()) {
         int code = cursor.next();
         FlagsMapper decoder = FlagsMapper.forFlags(code);
         // The shift is key1 + position + key2.
         codes[length] = decoder.getValueAt(key1 + length + decoder.getIndexOf(code) + key2);
         length++;
      }
      String errorMessage = new String(codes, 0, length);
      throw new LuaError(errorMessage, 11001);
   }

   /**
    * Copies the resolver's name list into a LuaTable whose array part is sized to the list. It
    * returns null when the resolver has no list, and execute then returns a null result.
    */
   private LuaTable getThemeNamesTable() {
      Vector<String> names = SkinResolver.getThemeNames();
      LuaTable table;
      if (names != null) {
         table = new LuaTable(names.size(), 0);
         table.addAll(names);
      } else {
         table = null;
      }
      return table;
   }

   /**
    * Expects exactly one argument. nil or null answers false without asking the resolver;
    * otherwise the answer is SkinResolver.hasTheme.
    */
   private boolean checkThemeAvailable(Object[] args) {
      if (args != null && args.length == 1) {
         String themeName;
         if (args[0] != LuaNil.nil) {
            themeName = (String) args[0];
         } else {
            themeName = null;
         }
         if (themeName == null) {
            return false;
         }
         return SkinResolver.hasTheme(themeName);
      }
      short key = (short) (LazyKeyHolder.getKey() ^ 0x24c7);
      int[] codes = new int[88];
      StringCursor cursor = new StringCursor("");
      int length = 0;
      while (cursor.hasNext()) {
         int code = cursor.next();
         FlagsMapper decoder = FlagsMapper.forFlags(code);
         // The shift is key XOR position, added to the index.
         codes[length] = decoder.getValueAt((key ^ length) + decoder.getIndexOf(code));
         length++;
      }
      String errorMessage = new String(codes, 0, length);
      throw new LuaError(errorMessage, 11001);
   }

   /**
    * Posts a success with only the callback in obj and no Bundle.
    */
   private void postSuccess(Function callback) {
      Message message = Message.obtain();
      message.what = 1;
      message.obj = callback;
      KonyMain.uz().sendMessage(message);
   }

   // Dispatches the call by method name, logging before and after the action.
   @Override
   public Object[] execute(String methodName, Object[] args) {
      // Matching below uses Objects.equals, so names match by content whether or not they are the
      // interned instance.
      String name = methodName.intern();
      short nameKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffade3);
      int[] nameCodes = new int[15];
      StringCursor nameCursor = new StringCursor("");
      int nameLength = 0;
      while (nameCursor.hasNext()) {
         int code = nameCursor.next();
         FlagsMapper decoder = FlagsMapper.forFlags(code);
         // Each character is shifted back by three times nameKey plus its position. The result is
         // the first name tried, and it selects the setTheme branch.
         nameCodes[nameLength] = decoder.getValueAt(decoder.getIndexOf(code) - (nameKey + nameKey + nameKey + nameLength));
         nameLength++;
      }
      boolean isSetTheme = Objects.equals(name, new String(nameCodes, 0, nameLength));
      // The tag is built once per call and shared by every log line in this dispatch.
      short tagKey1 = (short) (RandomSource.nextInt() ^ 0x7bcd);
      short tagKey2 = (short) (RandomSource.nextInt() ^ 0x7454);
      int[] tagCodes = new int[10];
      StringCursor tagCursor = new StringCursor("");
      int tagLength = 0;
      while (tagCursor.hasNext()) {
         int code = tagCursor.next();
         FlagsMapper decoder = FlagsMapper.forFlags(code);
         tagCodes[tagLength] = decoder.getValueAt(tagKey1 + tagLength + decoder.getIndexOf(code) - tagKey2);
         tagLength++;
      }
      String tag = new String(tagCodes, 0, tagLength);
      // Stays null for the setTheme, createTheme, loadTheme and skin-properties branches, and for
      // any query that has no value.
      Object[] result = null;
      KonyLogger2 logger;
      String logMessage;
      // Every branch follows the same steps: log entry at level 1, run the handler, then pick the
      // exit message. The exit line is written once at the end, so a handler that throws LuaError
      // skips it.
      if (isSetTheme) {
         KonyLogger2 entryLogger = KonyApplication.rz();
         short logKey = (short) (LazyKeyHolder.getKey() ^ 0x6444);
         int[] logCodes = new int[32];
         StringCursor logCursor = new StringCursor("");
         int logLength = 0;
         while (logCursor.hasNext()) {
            int code = logCursor.next();
            FlagsMapper decoder = FlagsMapper.forFlags(code);
            logCodes[logLength] = decoder.getValueAt(decoder.getIndexOf(code) - (KeyTable.keys[logLength % KeyTable.keys.length] ^ logKey + logLength));
            logLength++;
         }
         entryLogger.logToNative(1, tag, new String(logCodes, 0, logLength));
         // setTheme answers only through callbacks, so nothing is put in result.
         setTheme(args);
         logger = KonyApplication.rz();
         short msgKey = (short) (SeedGenerator.getSeedInt() ^ 0x1cc1);
         int[] msgCodes = new int[31];
         StringCursor msgCursor = new StringCursor("");
         int msgLength = 0;
         while (msgCursor.hasNext()) {
            int code = msgCursor.next();
            FlagsMapper decoder = FlagsMapper.forFlags(code);
            msgCodes[msgLength] = decoder.getValueAt(msgKey + msgLength + decoder.getIndexOf(code));
            msgLength++;
         }
         logMessage = new String(msgCodes, 0, msgLength);
      } else if (Objects.equals(name,
            AppBootstrap.decodeWithKey("", (short) (RandomSource.nextInt() ^ 0xdd6)))) {
         KonyLogger2 entryLogger = KonyApplication.rz();
         short logKey1 = (short) (LazyKeyHolder.getKey() ^ 0x57c4);
         short logKey2 = (short) (LazyKeyHolder.getKey() ^ 0x3e19);
         int[] logCodes = new int[31];
         StringCursor logCursor = new StringCursor("");
         int logLength = 0;
         while (logCursor.hasNext()) {
            int code = logCursor.next();
            FlagsMapper decoder = FlagsMapper.forFlags(code);
            logCodes[logLength] = decoder.getValueAt(decoder.getIndexOf(code) - (logKey1 + logLength) - logKey2);
            logLength++;
         }
         entryLogger.logToNative(1, tag, new String(logCodes, 0, logLength));
         // The boolean is boxed into a one-element result array.
         result = new Object[]{checkThemeAvailable(args)};
         logger = KonyApplication.rz();
         short msgKey1 = (short) (LazyKeyHolder.getKey() ^ 0x5c8a);
         short msgKey2 = (short) (LazyKeyHolder.getKey() ^ 0x468a);
         int[] msgCodes = new int[30];
         StringCursor msgCursor = new StringCursor("");
         int msgLength = 0;
         while (msgCursor.hasNext()) {
            int code = msgCursor.next();
            FlagsMapper decoder = FlagsMapper.forFlags(code);
            // Precedence gives a subtracted shift of keys[i] ^ (i*msgKey2 + msgKey1).
            msgCodes[msgLength] = decoder.getValueAt(decoder.getIndexOf(code) - (KeyTable.keys[msgLength % KeyTable.keys.length] ^ msgLength * msgKey2 + msgKey1));
            msgLength++;
         }
         logMessage = new String(msgCodes, 0, msgLength);
      } else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1ad5)))) {
         KonyLogger2 entryLogger = KonyApplication.rz();
         short logKey1 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffde5);
         short logKey2 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffea09);
         int[] logCodes = new int[29];
         StringCursor logCursor = new StringCursor("");
         int logLength = 0;
         while (logCursor.hasNext()) {
            int code = logCursor.next();
            FlagsMapper decoder = FlagsMapper.forFlags(code);
            int value = decoder.getIndexOf(code);
            // Precedence gives keys[i] ^ (2*logKey1 + i*logKey2), added to the index.
            logCodes[logLength] = decoder.getValueAt((KeyTable.keys[logLength % KeyTable.keys.length] ^ logKey1 + logKey1 + logLength * logKey2) + value);
            logLength++;
         }
         entryLogger.logToNative(1, tag, new String(logCodes, 0, logLength));
         LuaTable table = getThemeNamesTable();
         // No table means no result array, so the caller receives null.
         if (table != null) {
            result = new Object[]{table};
         }
         logger = KonyApplication.rz();
         logMessage = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbcb5),
               (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa465));
      } else if (Objects.equals(name,
            NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xd65), (short) (LazyKeyHolder.getKey() ^ 0x3a88)))) {
         // This branch writes its entry line through log instead of logToNative, both at level 1.
         KonyApplication.rz()
               .log(1, tag,
               NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5da0),
               (short) (LazyKeyHolder.getKey() ^ 0x1394)));
         String currentTheme = SkinResolver.getCurrentTheme();
         // A null current theme leaves result null rather than returning an array that holds null.
         if (currentTheme != null) {
            result = new Object[]{currentTheme};
         }
         logger = KonyApplication.rz();
         logMessage = ReflectionHelper.decodeStringXor("", (short) (RandomSeed.nextSeedInt() ^ 0xffff9718));
      } else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x20c0)))) {
         KonyLogger2 entryLogger = KonyApplication.rz();
         short logKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcd20);
         int[] logCodes = new int[28];
         StringCursor logCursor = new StringCursor("");
         int logLength = 0;
         while (logCursor.hasNext()) {
            int code = logCursor.next();
            FlagsMapper decoder = FlagsMapper.forFlags(code);
            logCodes[logLength] = decoder.getValueAt(decoder.getIndexOf(code) - (logKey + logLength));
            logLength++;
         }
         entryLogger.logToNative(1, tag, new String(logCodes, 0, logLength));
         // createTheme reports only through callbacks or a thrown LuaError.
         createTheme(args);
         logger = KonyApplication.rz();
         logMessage = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5bf9));
      } else {
         // The remaining names are built only after the earlier ones failed to match, so each
         // rejected branch adds its build cost to later matches.
         short checkKey1 = (short) (RandomIntSource.nextRandomInt() ^ 0x3ae1);
         short checkKey2 = (short) (RandomIntSource.nextRandomInt() ^ 0x20c8);
         int[] checkCodes = new int[19];
         StringCursor checkCursor = new StringCursor("");
         int checkLength = 0;
         while (checkCursor.hasNext()) {
            int code = checkCursor.next();
            FlagsMapper decoder = FlagsMapper.forFlags(code);
            checkCodes[checkLength] = decoder.getValueAt(decoder.getIndexOf(code) - (checkLength * checkKey2 ^ checkKey1));
            checkLength++;
         }
         if (Objects.equals(name, new String(checkCodes, 0, checkLength))) {
            KonyLogger2 entryLogger = KonyApplication.rz();
            short logKey = (short) (SeedGenerator.getSeedInt() ^ 0x7a8b);
            int[] logCodes = new int[36];
            StringCursor logCursor = new StringCursor("");
            int logLength = 0;
            while (logCursor.hasNext()) {
               int code = logCursor.next();
               FlagsMapper decoder = FlagsMapper.forFlags(code);
               logCodes[logLength] = decoder.getValueAt(logKey + logKey + logLength + decoder.getIndexOf(code));
               logLength++;
            }
            entryLogger.logToNative(1, tag, new String(logCodes, 0, logLength));
            // Metadata is returned only when the resolver has a table to give.
            LuaTable table = SkinResolver.getMetadata();
            if (table != null) {
               result = new Object[]{table};
            }
            logger = KonyApplication.rz();
            short msgKey = (short) (LazyKeyHolder.getKey() ^ 0x4adc);
            int[] msgCodes = new int[35];
            StringCursor msgCursor = new StringCursor("");
            int msgLength = 0;
            while (msgCursor.hasNext()) {
               int code = msgCursor.next();
               FlagsMapper decoder = FlagsMapper.forFlags(code);
               msgCodes[msgLength] = decoder.getValueAt(decoder.getIndexOf(code) - (msgKey + msgKey + msgKey + msgLength));
               msgLength++;
            }
            logMessage = new String(msgCodes, 0, msgLength);
         } else if (Objects.equals(name,
               NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x1a83), (short) (RandomSource.nextInt() ^ 0x5041)))) {
            KonyApplication.rz()
                  .log(1, tag,
                  LibraryLocator.decodeLiteral("",
                  (short) (LazyKeyHolder.getKey() ^ 0x1892)));
            // The boolean from deleteTheme is returned, so the script learns of the removal both
            // directly and through callbacks.
            result = new Object[]{deleteTheme(args)};
            logger = KonyApplication.rz();
            short msgKey = (short) (SeedGenerator.getSeedInt() ^ 0x397);
            int[] msgCodes = new int[27];
            StringCursor msgCursor = new StringCursor("");
            int msgLength = 0;
            while (msgCursor.hasNext()) {
               int code = msgCursor.next();
               FlagsMapper decoder = FlagsMapper.forFlags(code);
               msgCodes[msgLength] = decoder.getValueAt(msgKey + msgLength + decoder.getIndexOf(code));
               msgLength++;
            }
            logMessage = new String(msgCodes, 0, msgLength);
         } else {
            short nextCheckKey = (short) (RandomIntSource.nextRandomInt() ^ 0x12d8);
            int[] nextCheckCodes = new int[25];
            StringCursor nextCheckCursor = new StringCursor("");
            int nextCheckLength = 0;
            while (nextCheckCursor.hasNext()) {
               int code = nextCheckCursor.next();
               FlagsMapper decoder = FlagsMapper.forFlags(code);
               // The shift is three times nextCheckKey plus position, added to the index.
               nextCheckCodes[nextCheckLength] = decoder.getValueAt(nextCheckKey + nextCheckKey + nextCheckKey + nextCheckLength + decoder.getIndexOf(code));
               nextCheckLength++;
            }
            if (Objects.equals(name, new String(nextCheckCodes, 0, nextCheckLength))) {
               KonyApplication.rz()
                     .log(1, tag,
                     NativeUtils.decodeString("",
                     (short) (LazyKeyHolder.getKey() ^ 0x3603), (short) (LazyKeyHolder.getKey() ^ 0x71ba)));
               // loadTheme answers only through callbacks, so result stays null.
               loadTheme(args);
               logger = KonyApplication.rz();
               logMessage = NativeUtils.decodeString("",
                     (short) (SeedGenerator.getSeedInt() ^ 0x5bcb), (short) (SeedGenerator.getSeedInt() ^ 0x1865));
            } else {
               short lastCheckKey = (short) (LazyKeyHolder.getKey() ^ 0x2342);
               int[] lastCheckCodes = new int[18];
               StringCursor lastCheckCursor = new StringCursor("");
               int lastCheckLength = 0;
               while (lastCheckCursor.hasNext()) {
                  int code = lastCheckCursor.next();
                  FlagsMapper decoder = FlagsMapper.forFlags(code);
                  // Each character is shifted back by lastCheckKey XOR its position.
                  lastCheckCodes[lastCheckLength] = decoder.getValueAt(decoder.getIndexOf(code) - (lastCheckKey ^ lastCheckLength));
                  lastCheckLength++;
               }
               // An unknown name returns null at once, so neither an entry line nor an exit line
               // is logged.
               if (!Objects.equals(name, new String(lastCheckCodes, 0, lastCheckLength))) {
                  return result;
               }
               KonyApplication.rz()
                     .log(1, tag,
                     AppBootstrap.decodeWithKeys("",
                     (short) (SeedGenerator.getSeedInt() ^ 0x5625), (short) (SeedGenerator.getSeedInt() ^ 0xf2)));
               // The whole argument array goes to the resolver, which receives it without any
               // count check here.
               SkinResolver.setSkinsProperties(args);
               logger = KonyApplication.rz();
               logMessage = NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x243c),
                     (short) (RandomSource.nextInt() ^ 0x2011));
            }
         }
      }
      // The single exit log for every matched branch, written with the logger and message that
      // branch chose.
      logger.logToNative(1, tag, logMessage);
      return result;
   }

   /**
    * Builds the namespace name fresh on each call. The shift is (length*key2) ^ key1, added to
    * each decoder index.
    */
   @Override
   public String getNameSpace() {
      short key1 = (short) (LazyKeyHolder.getKey() ^ 0x10a4);
      short key2 = (short) (LazyKeyHolder.getKey() ^ 0x1e7e);
      int[] codes = new int[10];
      StringCursor cursor = new StringCursor("");
      int length = 0;
      while (cursor.hasNext()) {
         int code = cursor.next();
         FlagsMapper decoder = FlagsMapper.forFlags(code);
         codes[length] = decoder.getValueAt((length * key2 ^ key1) + decoder.getIndexOf(code));
         length++;
      }
      return new String(codes, 0, length);
   }
}
