/*
 * Runs the action of the DialogController held in the first slot of its argument array.
 */
package melvoRix.bridge;

class ActionRunnable implements Runnable {
    final Bridge target;
    final Object[] args;

    ActionRunnable(Bridge target, Object[] args) {
        this.target = target;
        this.args = args;
    }

    @Override
    public void run() {
        ((DialogController)this.args[0]).performAction();
    }
}
