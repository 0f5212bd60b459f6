/*
 * Calls the named widget operation on the container with the given arguments and stores the result
 * as the container's pending arguments.
 */
package melvoRix.bridge;

class WidgetOpTask implements Runnable {
    final FlexContainerLib owner;
    final String name;
    final Object[] args;

    WidgetOpTask(FlexContainerLib container, String name, Object[] args) {
        this.owner = container;
        this.name = name;
        this.args = args;
    }

    @Override
    public void run() {
        FlexContainerLib.setPendingArgs(owner, FlexContainerLib.invokeWidgetOp(owner, name, args));
    }
}
