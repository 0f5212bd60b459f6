/*
 * Relays a permission result to its DialogController: status 50002 lets the dialog proceed, and
 * any other status finishes it with 50001.
 */
package melvoRix.bridge;

class ControllerListener implements PermissionCallback {
    final DialogController controller;

    ControllerListener(DialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int status) {
        if (status == 50002) {
            DialogController.proceed(this.controller);
        } else {
            this.controller.finishWith(50001);
        }
    }
}
