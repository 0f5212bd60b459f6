package melvoRix.bridge;

import android.content.res.Resources;

/**
 * Runnable that hands the given NotFoundException to the shared error reporter.
 */
public final class NotFoundReporter implements Runnable {

    public final Resources.NotFoundException exception;

    public NotFoundReporter(Resources.NotFoundException notFoundException) {
        this.exception = notFoundException;
    }

    @Override
    public final void run() {
        ReflectiveInvoker.reportNotFound(exception);
    }
}
