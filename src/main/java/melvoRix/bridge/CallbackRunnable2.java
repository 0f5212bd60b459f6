/*
 * Runnable that refreshes the layout of its container widget each time it runs.
 */
package melvoRix.bridge;

class CallbackRunnable2
implements Runnable {
    final ContainerWidget container;

    CallbackRunnable2(ContainerWidget wgContainerWidget) {
        this.container = wgContainerWidget;
    }

    @Override
    public void run() {
        this.container.refreshLayout();
    }
}
