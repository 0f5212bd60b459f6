/*
 * Wraps a ClassNotFoundException in a Runnable so that running it hands the exception to
 * ReflectiveInvoker.reportClassNotFound.
 */
package melvoRix.bridge;

public final class ClassNotFoundTask implements Runnable {
    public final ClassNotFoundException cause;

    public ClassNotFoundTask(ClassNotFoundException classNotFoundException) {
        this.cause = classNotFoundException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ReflectiveInvoker.reportClassNotFound(this.cause);
    }
}
