/*
 * Translates a permission request result code into a call on the owning listener.
 */
package melvoRix.bridge;

class PermissionResultHandler implements PermissionCallback {

    final VmListener owner;

    PermissionResultHandler(VmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result) {
        // 50002 leads to onPermissionGranted, 50004 to a don't-ask-again failure and 50001 to a
        // plain PERMISSION_ERROR failure; any other code is ignored.
        if (result == 50002) {
            this.owner.onPermissionGranted();
        } else if (result == 50004) {
            this.owner.onPermissionFailure(100, "Permission Denied for POST_NOTIFICATION with Don't Ask Again");
        } else {
            if (result != 50001) {
                return;
            }

            this.owner.onPermissionFailure(100, "PERMISSION_ERROR");
        }

    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
    }
}
