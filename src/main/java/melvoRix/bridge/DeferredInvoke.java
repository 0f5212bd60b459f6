/*
 * Holds a Scheduler, a method name and arguments so that, when run as a Runnable, it passes all
 * three to Scheduler.invoke.
 */
package melvoRix.bridge;

class DeferredInvoke implements Runnable {
    final Scheduler owner;
    final String methodName;
    final Object[] args;

    DeferredInvoke(Scheduler owner, String methodName, Object[] args) {
        this.owner = owner;
        this.methodName = methodName;
        this.args = args;
    }

    @Override
    public void run() {
        Scheduler.invoke(owner, methodName, args);
    }
}
