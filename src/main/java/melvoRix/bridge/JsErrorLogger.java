/*
 * Writes script errors reported through ScriptErrorListener to the native log, using the AppLogger
 * from KonyApplication.rz(). onScriptError passes a fixed selector, the source, the line number
 * and the exception to logError. logError proceeds only when that selector modulo a value derived
 * from LazyKeyHolder.getKey() equals 2937. The message interleaves text fragments built at runtime
 * with the source, the line number, the exception and a closing fragment, and the log tag is built
 * the same way.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.KonyJSException;

class JsErrorLogger implements ScriptErrorListener {
   final RemoteDebugClient context;

   JsErrorLogger(RemoteDebugClient client) {
      this.context = client;
   }

   private Object logError(int selector, Object... args) {
      // Any other remainder returns immediately and logs nothing.
      if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 2937) {
         return null;
      }

      String source = (String)args[0];
      int lineNumber = (Integer)args[1];
      KonyJSException exception = (KonyJSException)args[2];
      AppLogger logger = KonyApplication.rz();
      StringBuilder builder = new StringBuilder();

      short prefixSeed = (short)(LazyKeyHolder.getKey() ^ 0x34b6);
      int[] prefixChars = new int[43];
      StringCursor prefixReader = new StringCursor("");
      int prefixLength = 0;
      // Each code point from the cursor is mapped through its FlagsMapper alphabet and shifted by
      // a seed derived from the key and the position, then collected into an int array that
      // becomes a String. The next three loops use the same scheme with different offset formulas.
      while (prefixReader.hasNext()) {
         int codePoint = prefixReader.next();
         FlagsMapper alphabet = FlagsMapper.forFlags(codePoint);
         prefixChars[prefixLength] = alphabet.getValueAt((prefixSeed ^ prefixLength) + alphabet.getIndexOf(codePoint));
         prefixLength++;
      }
      StringBuilder withSource = builder.append(new String(prefixChars, 0, prefixLength)).append(source);

      short lineSeed = (short)(LazyKeyHolder.getKey() ^ 0x7690);
      int[] lineChars = new int[14];
      StringCursor lineReader = new StringCursor("");
      int lineLength = 0;
      while (lineReader.hasNext()) {
         int codePoint = lineReader.next();
         FlagsMapper alphabet = FlagsMapper.forFlags(codePoint);
         lineChars[lineLength] = alphabet.getValueAt(alphabet.getIndexOf(codePoint) - (lineSeed + lineSeed + lineLength));
         lineLength++;
      }
      StringBuilder withLine = withSource.append(new String(lineChars, 0, lineLength)).append(lineNumber);

      short errorSeed = (short)(LazyKeyHolder.getKey() ^ 0x2354);
      int[] errorChars = new int[10];
      StringCursor errorReader = new StringCursor("");
      int errorLength = 0;
      while (errorReader.hasNext()) {
         int codePoint = errorReader.next();
         FlagsMapper alphabet = FlagsMapper.forFlags(codePoint);
         errorChars[errorLength] = alphabet.getValueAt(alphabet.getIndexOf(codePoint) - (errorSeed + errorLength));
         errorLength++;
      }
      // Final order: first fragment, source, second fragment, line number, third fragment,
      // exception text, closing fragment.
      String message = withLine.append(new String(errorChars, 0, errorLength)).append(exception)
              .append(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x364))).toString();

      short tagSeed = (short)(LazyKeyHolder.getKey() ^ 0x330b);
      short tagStep = (short)(LazyKeyHolder.getKey() ^ 0x3850);
      int[] tagChars = new int[16];
      StringCursor tagReader = new StringCursor("");
      int tagLength = 0;
      while (tagReader.hasNext()) {
         int codePoint = tagReader.next();
         FlagsMapper alphabet = FlagsMapper.forFlags(codePoint);
         tagChars[tagLength] = alphabet.getValueAt(alphabet.getIndexOf(codePoint) - (tagLength * tagStep ^ tagSeed));
         tagLength++;
      }

      // The message is logged at level 0 under the built tag; logError then returns null, which
      // onScriptError ignores.
      logger.logToNative(0, new String(tagChars, 0, tagLength), message);
      return null;
   }

   public Object invoke(int selector, Object... args) {
      return this.logError(selector, args);
   }

   @Override
   public void onScriptError(String source, int lineNumber, KonyJSException exception) {
      this.logError(13247, source, lineNumber, exception);
   }
}
