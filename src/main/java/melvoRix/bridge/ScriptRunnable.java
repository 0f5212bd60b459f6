/*
 * Runnable that hands its stored argument array to HandlerInvoker.dispatch when it runs.
 */
package melvoRix.bridge;

public final class ScriptRunnable implements Runnable {
    public final Object[] args;

    public ScriptRunnable(Object[] args) {
        this.args = args;
    }

    @Override
    public final void run() {
        HandlerInvoker.dispatch(this.args);
    }
}
