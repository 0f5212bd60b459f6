/*
 * Runnable that calls a function registered with the console host, passing input as its only
 * argument, and stores the function's first return value in result[0]. The work runs while holding
 * the monitor of KonyUtils.getLuaResult(), and every path past the key check calls notify on that
 * monitor, so a thread waiting there can then read result. run passes a fixed argument to
 * runEvaluation, while dispatch forwards any argument.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

class JsFunctionCallTask implements Runnable {
    final String input;
    final Object[] result;

    JsFunctionCallTask(String input, Object[] result) {
        this.input = input;
        this.result = result;
    }

    private Object runEvaluation(int n, Object... array) {
        // Fails the check by returning null at once, without locking, calling or notifying.
        if (n % (LazyKeyHolder.getKey() ^ 0x318826D3) != 4246) return null;
        // The notify calls below need this monitor held; Object.notify throws
        // IllegalMonitorStateException otherwise.
        synchronized (KonyUtils.getLuaResult()) {
            WidgetHost widgetHost = KonyMain.consoleHost();
            short keyA = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8eda);
            short keyB = (short) (RandomIntSource.nextRandomInt() ^ 0xffffb99e);
            int[] nArray = new int[10];
            // Decode the obfuscated string
            StringCursor cursor = new StringCursor("");
            int n4 = 0;
            // Builds the function name one code at a time; each code goes through the FlagsMapper
            // chosen for it, offset by both keys and its position.
            while (cursor.hasMore()) {
                int code = cursor.nextCode();
                FlagsMapper flagsMapper = FlagsMapper.forFlags(code);
                nArray[n4] = flagsMapper.getValueAt(keyA + n4 + flagsMapper.getIndexOf(code) + keyB);
                n4++;
            }
            // When the lookup returns null nothing is called and result keeps whatever the caller
            // put there.
            Function function = widgetHost.findFunction(new String(nArray, 0, n4));
            if (function != null) {
                try {
                    // Only the first returned element is kept; a null or empty return leaves
                    // result untouched.
                    Object[] objectArray = function.callFunction(function.getJSCallback(), new Object[]{this.input}, 0L);
                    if (objectArray != null && objectArray.length > 0) {
                        this.result[0] = objectArray[0];
                    }
                } catch (Exception e) {
                    // On failure, logs at level 2 a message built the same way as the name, plus
                    // the stack trace.
                    KonyLogger konyLogger = KonyApplication.getLogger();
                    short seed = (short) (LazyKeyHolder.getKey() ^ 0x6C59);
                    int[] chars = new int[18];
                    // Decode the obfuscated string
                    StringCursor cursor2 = new StringCursor("");
                    int count = 0;
                    while (cursor2.hasMore()) {
                        int code = cursor2.nextCode();
                        FlagsMapper flagsMapper = FlagsMapper.forFlags(code);
                        chars[count] = flagsMapper.getValueAt((seed ^ count) + flagsMapper.getIndexOf(code));
                        count++;
                    }
                    konyLogger.logToNative(2, new String(chars, 0, count), Log.getStackTraceString(e));
                    // A failing call notifies here and again after the try.
                    KonyUtils.getLuaResult().notify();
                }
            }
            KonyUtils.getLuaResult().notify();
            return null;
        }
    }

    public Object dispatch(int n, Object ... objectArray) {
        return this.runEvaluation(n, objectArray);
    }

    @Override
    public void run() {
        this.runEvaluation(35176);
    }
}
