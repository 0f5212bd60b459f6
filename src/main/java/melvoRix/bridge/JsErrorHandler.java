/*
 * Reports JavaScript errors raised by the VM. onScriptError packs the source, the line and the
 * exception into an array and calls logJsError with code 2937. logJsError logs one composed
 * message at level 0 under the VM's tag. If an exception is present, it also hands the line,
 * source and exception to the object that KonyJavaScriptVM.jz returns for this VM. dispatch passes
 * any code straight through to the same method.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.KonyJSException;
import com.solvavo.vmintf.KonyJavaScriptVM;

public class JsErrorHandler implements ScriptErrorListener {
    final KonyJavaScriptVM vm;

    public JsErrorHandler(KonyJavaScriptVM konyJavaScriptVM) {
        this.vm = konyJavaScriptVM;
    }

    private Object logJsError(int code, Object... objArr) {
        // Work proceeds only when code modulo the key-derived divisor leaves remainder 2937. Any
        // other code returns null without logging.
        if (code % (LazyKeyHolder.getKey() ^ 0x318826d3) != 2937) {
            return null;
        }
        // The arguments must be ordered as a String source, an Integer line and the exception. A
        // wrong type throws ClassCastException, and a null line throws on unboxing.
        String source = (String) objArr[0];
        int lineNumber = (Integer) objArr[1];
        KonyJSException exception = (KonyJSException) objArr[2];
        KonyLogger2 logger = KonyApplication.rz();
        String tag = KonyJavaScriptVM.zz();
        StringBuilder builder = new StringBuilder()
                .append(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x238),
                        (short) (RandomSource.nextInt() ^ 0xc91))).append(source);
        // decodes the obfuscated text placed before the line number
        short key = (short) (RandomSource.nextInt() ^ 0x1ec8);
        // The buffer holds up to fourteen code points.
        int[] codePoints = new int[14];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int current = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(current);
            // Each position is shifted by key XOR index, so the offset changes per character
            // rather than rising steadily.
            codePoints[index] = mapper.getValueAt((key ^ index) + mapper.getIndexOf(current));
            index++;
        }
        // The message reads: prefix, source, the text built above, the line number, a separator,
        // the exception, then closing text.
        StringBuilder fullBuilder = builder.append(new String(codePoints, 0, index)).append(lineNumber)
                .append(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffae7e))).append(exception);
        // decodes the obfuscated closing text
        short closingKey = (short) (RandomSource.nextInt() ^ 0x5ee9);
        // The closing text fits in a single code point.
        int[] closingPoints = new int[1];
        StringCursor closingCursor = new StringCursor("");
        int closingIndex = 0;
        while (closingCursor.hasNext()) {
            int current = closingCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(current);
            closingPoints[closingIndex] = mapper.getValueAt(mapper.getIndexOf(current) - (closingKey + closingIndex));
            closingIndex++;
        }
        logger.logToNative(0, tag, fullBuilder.append(new String(closingPoints, 0, closingIndex)).toString());
        // A null exception is still logged but is not forwarded.
        if (exception != null) {
            KonyJavaScriptVM.jz(this.vm).Bqz(lineNumber, source, exception);
        }
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return logJsError(i, objArr);
    }

    @Override
    public void onScriptError(String str, int i, KonyJSException konyJSException) {
        // 2937 is the code that logJsError's remainder check expects.
        logJsError(2937, str, Integer.valueOf(i), konyJSException);
    }
}
