/*
 * Uncaught-exception handler that passes the failing thread and its throwable to
 * ReflectiveInvoker.reportUncaught.
 */
package melvoRix.bridge;

public final class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(final Thread thread, final Throwable t) {
        ReflectiveInvoker.reportUncaught(thread, t);
    }
}
