/*
 * Runnable that casts the first element of its argument array to DialogController and calls
 * perform.
 */
package melvoRix.bridge;

class ExecuteLuaRunnable implements Runnable {
    final Bridge bridge;
    final Object[] args;

    ExecuteLuaRunnable(Bridge bridgeArg, Object[] argsArg) {
        this.bridge = bridgeArg;
        this.args = argsArg;
    }

    @Override
    public void run() {
        ((DialogController) this.args[0]).perform();
    }
}
