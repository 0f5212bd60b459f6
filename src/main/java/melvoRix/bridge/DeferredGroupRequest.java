package melvoRix.bridge;

/**
 * Answers a permission request for the group value -1 on the script thread (PermissionHelper): its
 * status is STATUS_UNKNOWN.
 */
class DeferredGroupRequest implements Runnable {
    final PermissionCallback callback;

    DeferredGroupRequest(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onResult(PermissionHelper.STATUS_UNKNOWN);
    }
}
