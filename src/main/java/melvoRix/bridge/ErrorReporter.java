/*
 * A runnable that passes a script error's code, message and cause to the crash reporter's owner
 * when run. A static helper sends reflective-call failures to the native log.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.LuaError;

class ErrorReporter implements Runnable {

    final CrashReporter target;
    final LuaError error;
    final Throwable cause;

    ErrorReporter(CrashReporter owner, LuaError e, Throwable cause) {
        this.target = owner;
        this.error = e;
        this.cause = cause;
    }

    public Object dispatch(int opcode, Object... args) {
        throw null;
    }

    /** A failure of a reflective call: logged. */
    static void report(Throwable error) {
        // Sends the full stack trace, as text tagged ErrorReporter, to the native log.
        KonyApplication.rz().logToNative(2, "ErrorReporter", android.util.Log.getStackTraceString(error));
    }

    @Override
    public void run() {
        target.owner.onError(error.getErrorCode(), error.getErrorMessage(), cause);
    }
}
