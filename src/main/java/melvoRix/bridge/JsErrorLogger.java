package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.KonyJSException;

class JsErrorLogger implements ScriptErrorListener {
   final RemoteDebugClient context;

   JsErrorLogger(RemoteDebugClient client) {
      this.context = client;
   }

   private Object logError(int selector, Object... args) {
      if (selector % (KeyProvider.getKey() ^ 0x318826d3) != 2937) {
         return null;
      }

      String source = (String)args[0];
      int lineNumber = (Integer)args[1];
      KonyJSException exception = (KonyJSException)args[2];
      AppLogger logger = KonyApplication.rz();
      StringBuilder builder = new StringBuilder();

      short prefixSeed = (short)(KeySeed.value() ^ 0x34b6);
      int[] prefixChars = new int[43];
      CodePointReader prefixReader = new CodePointReader("");
      int prefixLength = 0;
      while (prefixReader.hasNext()) {
         int codePoint = prefixReader.next();
         Alphabet alphabet = Alphabet.of(codePoint);
         prefixChars[prefixLength] = alphabet.charAt((prefixSeed ^ prefixLength) + alphabet.indexOf(codePoint));
         prefixLength++;
      }
      StringBuilder withSource = builder.append(new String(prefixChars, 0, prefixLength)).append(source);

      short lineSeed = (short)(SecureRandomSource.nextSecureInt() ^ 0x7690);
      int[] lineChars = new int[14];
      CodePointReader lineReader = new CodePointReader("");
      int lineLength = 0;
      while (lineReader.hasNext()) {
         int codePoint = lineReader.next();
         Alphabet alphabet = Alphabet.of(codePoint);
         lineChars[lineLength] = alphabet.charAt(alphabet.indexOf(codePoint) - (lineSeed + lineSeed + lineLength));
         lineLength++;
      }
      StringBuilder withLine = withSource.append(new String(lineChars, 0, lineLength)).append(lineNumber);

      short errorSeed = (short)(SecureRandomSource.nextSecureInt() ^ 0x2354);
      int[] errorChars = new int[10];
      CodePointReader errorReader = new CodePointReader("");
      int errorLength = 0;
      while (errorReader.hasNext()) {
         int codePoint = errorReader.next();
         Alphabet alphabet = Alphabet.of(codePoint);
         errorChars[errorLength] = alphabet.charAt(alphabet.indexOf(codePoint) - (errorSeed + errorLength));
         errorLength++;
      }
      String message = withLine.append(new String(errorChars, 0, errorLength)).append(exception)
              .append(RandomACLAlgo.decode("", (short)(SeedSourceX.nextValue() ^ 0x364))).toString();

      short tagSeed = (short)(SeedSourceX.nextValue() ^ 0x330b);
      short tagStep = (short)(SeedSourceX.nextValue() ^ 0x3850);
      int[] tagChars = new int[16];
      CodePointReader tagReader = new CodePointReader("");
      int tagLength = 0;
      while (tagReader.hasNext()) {
         int codePoint = tagReader.next();
         Alphabet alphabet = Alphabet.of(codePoint);
         tagChars[tagLength] = alphabet.charAt(alphabet.indexOf(codePoint) - (tagLength * tagStep ^ tagSeed));
         tagLength++;
      }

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
