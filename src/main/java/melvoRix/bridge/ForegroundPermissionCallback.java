/*
 * Turns a permission request's result code into an action on the PermissionRequest. Code 50002
 * lets the request register its lifecycle. Code 50004 logs a background-location refusal under the
 * location code, and every other code logs the shared background-denied message under the
 * notification code.
 */
package melvoRix.bridge;

class ForegroundPermissionCallback extends ExtendedPermissionCallback {
    final PermissionRequest request;

    ForegroundPermissionCallback(PermissionRequest request) {
        this.request = request;
    }

    @Override
    public void onRequestResult(int resultCode) {
        if (resultCode == 50002) {
            this.request.registerLifecycle();
        } else if (resultCode == 50004) {
            this.request.onServiceLog(ForegroundServicePermissions.locationCode, "Permission Denied for ACCESS_BACKGROUND_LOCATION with Don't Ask Again");
        } else {
            this.request.onServiceLog(ForegroundServicePermissions.notificationCode, ForegroundServicePermissions.backgroundDeniedMessage);
        }

    }

    @Override
    public void onPermissionsResult(String[] permissions, int[] grantResults) {
        super.onPermissionsResult(permissions, grantResults);
    }
}
