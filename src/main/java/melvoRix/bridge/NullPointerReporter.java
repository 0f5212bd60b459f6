/*
 * Runnable that holds a NullPointerException and hands it to ReflectiveInvoker.throwNullPointer on
 * whichever thread runs it.
 */
package melvoRix.bridge;

public final class NullPointerReporter implements Runnable {
    public final NullPointerException exception;

    public NullPointerReporter(NullPointerException exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        ReflectiveInvoker.throwNullPointer(this.exception);
    }
}
