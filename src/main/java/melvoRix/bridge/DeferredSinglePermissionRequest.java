/*
 * Runnable that, when run, reports the fixed result code 50001 to its stored PermissionCallback.
 */
package melvoRix.bridge;

class DeferredSinglePermissionRequest implements java.lang.Runnable {
    final PermissionCallback callback;

    DeferredSinglePermissionRequest(PermissionCallback permissionCallback) {
        this.callback = permissionCallback;
    }

    @Override
    public void run() {
        this.callback.onResult(50001);
    }
}
