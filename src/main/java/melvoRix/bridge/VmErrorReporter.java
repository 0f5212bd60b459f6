/*
 * Reports script errors from a KonyJavaScriptVM. It logs a message made of a prefix, the source, a
 * fragment, the line, a separator, the exception and a suffix. Each fixed part is built at runtime
 * through StringCursor and FlagsMapper, or through IntegrityChecks.decodeString. Then, when an
 * exception is present, it hands the line, the source and the exception to the object returned by
 * KonyJavaScriptVM.jz for this VM. onScriptError and reportException both go through the same
 * selector-gated routine.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.KonyJSException;
import com.solvavo.vmintf.KonyJavaScriptVM;

public class VmErrorReporter implements ScriptErrorListener {
    final KonyJavaScriptVM vm;

    public VmErrorReporter(KonyJavaScriptVM vm) {
        this.vm = vm;
    }

    private Object logVmException(int selector, Object... args) {
        String suffix;
        // The body runs only when the selector modulo LazyKeyHolder's key XORed with 0x318826d3
        // equals 2937. Otherwise nothing is logged or forwarded, and null is returned.
        if ((selector % (LazyKeyHolder.getKey() ^ 0x318826d3)) != 2937) {
            return null;
        }
        // args must hold a String source, an Integer line and a KonyJSException, in that order.
        // Any other types fail on the casts.
        String source = (String) args[0];
        int line = ((Integer) args[1]).intValue();
        KonyJSException exception = (KonyJSException) args[2];
        RuntimeLogger logger = KonyApplication.rz();
        String tag = KonyJavaScriptVM.zz();
        StringBuilder sb = new StringBuilder();
        short prefixKey = (short) (RandomSeed.nextSeedInt() ^ 25012);
        short prefixOffset = (short) (RandomSeed.nextSeedInt() ^ 18632);
        int[] prefixChars = new int[28];
        StringCursor prefixCursor = new StringCursor("");
        int prefixLength = 0;
        while (prefixCursor.hasNext()) {
            int codePoint = prefixCursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            int base = prefixKey + prefixLength;
            prefixChars[prefixLength] = mapper.getValueAt(base + mapper.getIndexOf(codePoint) - prefixOffset);
            prefixLength++;
        }
        StringBuilder withSource = sb.append(new String(prefixChars, 0, prefixLength)).append(source);
        StringBuilder withLine = withSource
                .append(IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1be)))
                .append(line);
        short separatorKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffacc2);
        int[] separatorChars = new int[10];
        StringCursor separatorCursor = new StringCursor("");
        int separatorLength = 0;
        while (separatorCursor.hasNext()) {
            int codePoint = separatorCursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            separatorChars[separatorLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) + separatorKey + separatorLength);
            separatorLength++;
        }
        StringBuilder withException = withLine.append(new String(separatorChars, 0, separatorLength)).append(exception);
        short suffixKey = (short) (LazyKeyHolder.getKey() ^ 4865);
        int[] suffixChars = new int[1];
        StringCursor suffixCursor = new StringCursor("");
        int suffixLength = 0;
        while (true) {
            if (suffixCursor.hasNext()) {
                int codePoint = suffixCursor.nextCodePoint();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                suffixChars[suffixLength] = mapper.getValueAt(suffixKey + suffixKey + suffixKey + suffixLength + mapper.getIndexOf(codePoint));
                suffixLength++;
            } else {
                suffix = new String(suffixChars, 0, suffixLength);
                break;
            }
        }
        // The message is logged at level 0 under the tag from KonyJavaScriptVM.zz.
        logger.log(0, tag, withException.append(suffix).toString());
        // A null exception is still logged, but it is not forwarded to the VM.
        if (exception != null) {
            KonyJavaScriptVM.jz(this.vm).Bqz(line, source, exception);
        }
        return null;
    }

    /**
     * Exposes the same routine with a caller-chosen selector. The return value is always null.
     */
    public Object reportException(int selector, Object... args) {
        return logVmException(selector, args);
    }

    @Override
    public void onScriptError(String source, int line, KonyJSException exception) {
        // Uses the fixed selector 487507, so whether anything is reported depends on the key check
        // above.
        logVmException(487507, source, Integer.valueOf(line), exception);
    }
}
