/*
 * Exposes a script-facing library whose one method takes a file array object and returns a single
 * file from it. Every public entry point passes a fixed integer code into handleCall, which
 * reduces it to a branch selector. The branches build a FileArrayObject from a File array and a
 * handle, run the exposed method, report the method names, or return a string. The namespace, tag
 * and method-name strings are built once in the static initializer from character cursors and
 * mapper lookups.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;

import java.io.File;
import java.util.Objects;

public class FileLibrary extends JSLibrary {
   private static final String nameSpace;
   private static final String tag;
   /**
    * Holds exactly one name and is returned by the 1972 selector branch.
    */
   private static final String[] methodNames;

   @Override
   public String getNameSpace() {
      return (String)this.handleCall(342218);
   }

   @Override
   public String[] getMethods() {
      return (String[])this.handleCall(63832);
   }

   @Override
   public Object[] execute(String methodName, Object[] args) {
      return (Object[])this.handleCall(52898, methodName, args);
   }

   @Override
   public Object createInstance(Object[] args, long handle) {
      return this.handleCall(128892, args, handle);
   }

   /**
    * Shared dispatcher for all entry points and for dispatch. The selector is code modulo
    * (LazyKeyHolder.getKey() ^ 0x318826d3), and only the selector values 17, 1348, 1972 and 1988
    * produce a result, so any other value returns null. Any Throwable, checked or not, leaves
    * unchanged through rethrow.
    */
   private Object handleCall(int code, Object... args) {
      try {
         // A zero divisor would raise ArithmeticException, which reaches the caller through the
         // catch below.
         int selector = code % (LazyKeyHolder.getKey() ^ 0x318826d3);
         Object result;
         if (selector != 17) {
            Object none = null;
            if (selector != 1348) {
               if (selector != 1972) {
                  if (selector != 1988) {
                     return null;
                  }
                  // Selector 1988 returns the string from LibraryLocator.decodeLiteral, using a
                  // key built from the cached runtime key.
                  result = LibraryLocator.decodeLiteral("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9e52));
               } else {
                  result = methodNames;
               }
            } else {
               // Selector 1348 is the execute path, where args[0] is the method name and args[1]
               // holds the script arguments.
               String methodName = (String)args[0];
               Object[] callArgs = (Object[])args[1];
               // Pending payloads and resource setup run on each execute call, before anything is
               // logged or looked up.
               PayloadLoader.runPending();
               ResourceInitializer.initialize();
               AppLogger logger = KonyApplication.rz();
               StringBuilder builder = new StringBuilder();
               short base = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe46f);
               short step = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8b1f);
               // Builds the log prefix one code point at a time. Each character's mapper index is
               // shifted back by (position * step ^ base), and up to 24 code points fit in the
               // buffer.
               int[] prefixChars = new int[24];
               StringCursor prefixCursor = new StringCursor("");
               int prefixLength = 0;
               while (prefixCursor.hasNext()) {
                  int ch = prefixCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(ch);
                  prefixChars[prefixLength] = mapper.getValueAt(mapper.getIndexOf(ch) - (prefixLength * step ^ base));
                  prefixLength++;
               }
               String message = builder.append(new String(prefixChars, 0, prefixLength)).append(methodName).toString();
               String logTag = ReflectionHelper.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffed82));
               logger.logToNative(1, logTag, message);
               int argCount = callArgs.length;
               // The first script argument must be the FileArrayObject. With no arguments files
               // stays null and the call fails below, and a value of another type raises
               // ClassCastException.
               FileArrayObject files = (FileArrayObject)(argCount >= 1 ? callArgs[0] : none);
               short labelKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffffeed8);
               int[] labelChars = new int[23];
               StringCursor labelCursor = new StringCursor("");
               int labelLength = 0;
               while (labelCursor.hasNext()) {
                  int ch = labelCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(ch);
                  labelChars[labelLength] = mapper.getValueAt(mapper.getIndexOf(ch) - (labelKey + labelKey + labelKey + labelLength));
                  labelLength++;
               }
               String label = new String(labelChars, 0, labelLength);
               // A missing file array is logged and then reported to the script as a LuaError with
               // code 100.
               if (files == null) {
                  KonyApplication.rz()
                     .logToNative(
                        1,
                        logTag,
                        label + methodName + IntegrityChecks.decodeStringWithKey("", (short)(RandomSeed.nextSeedInt() ^ 0x1483))
                     );
                  short errorKey = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff83f3);
                  int[] errorChars = new int[30];
                  StringCursor errorCursor = new StringCursor("");
                  int errorLength = 0;
                  while (errorCursor.hasNext()) {
                     int ch = errorCursor.next();
                     FlagsMapper mapper = FlagsMapper.forFlags(ch);
                     errorChars[errorLength] = mapper.getValueAt(errorKey + errorLength + mapper.getIndexOf(ch));
                     errorLength++;
                  }
                  String errorMessage = new String(errorChars, 0, errorLength);
                  throw new LuaError(errorMessage, 100);
               }
               // Objects.equals still compares content, so interning does not change which name
               // matches.
               String internedName = methodName.intern();
               short nameOffset = (short)(LazyKeyHolder.getKey() ^ 0x4920);
               short nameShift = (short)(LazyKeyHolder.getKey() ^ 0x49f1);
               int[] nameChars = new int[4];
               StringCursor nameCursor = new StringCursor("");
               int nameLength = 0;
               while (nameCursor.hasNext()) {
                  int ch = nameCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(ch);
                  nameChars[nameLength] = mapper.getValueAt(nameOffset + nameLength + mapper.getIndexOf(ch) - nameShift);
                  nameLength++;
               }
               FileDataSource file;
               // Only the one recognised method name yields a file, and any other name leaves file
               // null.
               if (Objects.equals(internedName, new String(nameChars, 0, nameLength))) {
                  // The second argument arrives as a Double and is truncated by intValue, so 2.9
                  // selects index 2. When the argument is absent, -1 is passed to getFile.
                  file = files.getFile(argCount >= 2 ? ((Double)callArgs[1]).intValue() : -1);
                  KonyApplication.rz().logToNative(1, logTag, label + methodName);
               } else {
                  file = null;
               }
               // A found file is wrapped in a one-element array, and a null file gives a null
               // result rather than an empty array.
               result = file != null ? new Object[]{file} : null;
            }
         } else {
            // Selector 17 is createInstance. The first argument must be a File array and the
            // handle a boxed Long, otherwise ClassCastException is raised.
            Object[] instanceArgs = (Object[])args[0];
            long handle = (Long)args[1];
            result = new FileArrayObject((File[])instanceArgs[0], handle);
         }
         return result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Gives other code access to handleCall with any code, under the same selector rules.
    */
   public Object dispatch(int code, Object... args) {
      return this.handleCall(code, args);
   }

   /**
    * The unchecked generic cast lets any Throwable, checked ones included, be thrown without being
    * declared. The return type only lets callers write throw rethrow(...).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // Each string is built by walking a StringCursor, mapping every code point through its
      // FlagsMapper index and a key-derived shift, and collecting the results.
      short key = (short)(RandomSource.nextInt() ^ 0x29e4);
      int[] nameSpaceChars = new int[13];
      StringCursor nameSpaceCursor = new StringCursor("");
      int nameSpaceLength = 0;
      while (nameSpaceCursor.hasNext()) {
         int ch = nameSpaceCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(ch);
         nameSpaceChars[nameSpaceLength] = mapper.getValueAt(mapper.getIndexOf(ch) - (key + key + nameSpaceLength));
         nameSpaceLength++;
      }

      nameSpace = new String(nameSpaceChars, 0, nameSpaceLength);
      tag = LibraryLocator.decodeSequence("", (short)(LazyKeyHolder.getKey() ^ 0x6f3b));
      short methodKey = (short)(LazyKeyHolder.getKey() ^ 0x2671);
      int[] methodChars = new int[4];
      StringCursor methodCursor = new StringCursor("");
      int methodLength = 0;
      while (methodCursor.hasNext()) {
         int ch = methodCursor.next();
         FlagsMapper mapper = FlagsMapper.forFlags(ch);
         int index = mapper.getIndexOf(ch);
         // Because + binds tighter than ^, the KeyTable entry (cycled by position modulo the table
         // length) is XORed with (2 * methodKey + position) before the mapper index is added.
         methodChars[methodLength] = mapper.getValueAt((KeyTable.table[methodLength % KeyTable.table.length] ^ methodKey + methodKey + methodLength) + index);
         methodLength++;
      }

      methodNames = new String[]{new String(methodChars, 0, methodLength)};
   }
}
