/*
 * Runnable that calls MainThreadLibrary.invokeDispatch with a stored method name and arguments
 * when run, then passes the returned value to MainThreadLibrary.setResult for the same target.
 */
package melvoRix.bridge;

class CallbackTask2 implements Runnable {
    final String methodName;
    final Object[] args;
    final MainThreadLibrary target;

    CallbackTask2(final MainThreadLibrary mainThreadLibrary, final String methodName, final Object[] args) {
        this.target = mainThreadLibrary;
        this.methodName = methodName;
        this.args = args;
    }

    @Override
    public void run() {
        MainThreadLibrary.setResult(this.target, MainThreadLibrary.invokeDispatch(this.target, this.methodName, this.args));
    }
}
