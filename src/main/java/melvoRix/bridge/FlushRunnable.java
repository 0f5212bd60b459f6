/*
 * Runnable that, when run, calls flush on the target held by its WidgetController.
 */
package melvoRix.bridge;

class FlushRunnable implements Runnable {
    final WidgetController owner;

    FlushRunnable(WidgetController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        this.owner.target.flush();
    }
}
