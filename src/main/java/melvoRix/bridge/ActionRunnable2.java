/*
 * Runnable that casts its first argument to DialogController and calls onAction when it runs.
 */
package melvoRix.bridge;

class ActionRunnable2 implements Runnable {
    final Bridge target;
    final Object[] args;

    ActionRunnable2(Bridge target, Object[] args) {
        this.target = target;
        this.args = args;
    }

    @Override
    public void run() {
        ((DialogController) this.args[0]).onAction();
    }
}
