/*
 * Holds a WidgetController and an argument array so that running this Runnable later passes both
 * to WidgetController.processArgs.
 */
package melvoRix.bridge;

class ContextRunnable implements Runnable {

    final WidgetController controller;

    final Object[] args;

    ContextRunnable(WidgetController controller, Object[] args) {
        this.controller = controller;
        this.args = args;
    }

    @Override
    public void run() {
        WidgetController.processArgs(this.controller, this.args);
    }

}
