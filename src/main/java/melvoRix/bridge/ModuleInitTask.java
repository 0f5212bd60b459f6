/*
 * Runnable that hands DialogController.getPending(owner) to the shared DialogController instance's
 * handle method.
 */
package melvoRix.bridge;

class ModuleInitTask implements Runnable {
    final DialogController owner;

    ModuleInitTask(DialogController instance) {
        owner = instance;
    }

    @Override
    public void run() {
        DialogController.getInstance().handle(DialogController.getPending(owner));
    }
}
