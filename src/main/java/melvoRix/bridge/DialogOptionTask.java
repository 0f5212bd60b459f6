/*
 * Runnable that selects, on the shared DialogController, the entry at index in the static options
 * array; run does not use the stored controller.
 */
package melvoRix.bridge;

class DialogOptionTask implements Runnable {
    final DialogController controller;
    final int index;

    DialogOptionTask(DialogController dialogController, int n) {
        this.controller = dialogController;
        this.index = n;
    }

    @Override
    public void run() {
        DialogController.getInstance().select(DialogController.options[this.index]);
    }
}
