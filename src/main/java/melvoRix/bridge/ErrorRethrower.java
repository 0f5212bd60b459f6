/*
 * Holds an Error and, when run, hands it to ReflectiveInvoker.throwError.
 */
package melvoRix.bridge;

public final class ErrorRethrower implements Runnable {
    public final Error error;

    public ErrorRethrower(Error error) {
        this.error = error;
    }

    @Override
    public final void run() {
        ReflectiveInvoker.throwError(this.error);
    }
}
