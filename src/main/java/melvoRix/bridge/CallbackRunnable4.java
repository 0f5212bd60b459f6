/*
 * Runnable that casts its first stored argument to DialogController and calls perform on it; any
 * other first argument throws ClassCastException.
 */
package melvoRix.bridge;

class CallbackRunnable4 implements Runnable {
    final Bridge bridge;
    final Object[] args;

    CallbackRunnable4(Bridge bridge, Object[] objArr) {
        this.bridge = bridge;
        this.args = objArr;
    }

    @Override // java.lang.Runnable
    public void run() {
        ((DialogController) this.args[0]).perform();
    }
}
