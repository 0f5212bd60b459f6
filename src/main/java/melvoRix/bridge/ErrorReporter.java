package melvoRix.bridge;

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

    @Override
    public void run() {
        target.owner.reportError(error.getErrorCode(), error.getErrorMessage(), cause);
    }
}
