/*
 * Wraps a VM function and its arguments as a Runnable. Running it executes the function only when
 * the seed passes a remainder check against a key-derived divisor. Any exception is reported
 * through the application object instead of being thrown.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.Function;

public class FunctionTask2 implements Runnable {
    public FunctionTask2(Function actionFunc, Object[] args) {
        this.function = actionFunc;
        this.arguments = args;
    }

    private Object executeGuarded(int seed, Object... args) {
        // only the matching dispatch key runs the function
        if (seed % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246)
            return null;

        try {
            function.execute(arguments);
        } catch (Exception e) {
            var errorMessage = Log.getStackTraceString(e);
            // Sends the full stack trace text along with 2 and a decoded string, so the exception
            // is swallowed here and never reaches the caller of run.
            KonyApplication.rz().Wcz(2,
                    NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x45e0), (short) (RandomSeed.nextSeedInt() ^ 0x427b)),
                    errorMessage
            );
        }

        return null;
    }

    /**
     * Lets callers choose the seed; the extra args are ignored because the function always gets
     * the stored arguments.
     */
    public Object call(int seed, Object... args) {
        return executeGuarded(seed, args);
    }

    @Override
    public void run() {
        // Runs with a fixed seed and no extra args.
        executeGuarded(0x59228);
    }

    final Function function;
    final Object[] arguments;
}
