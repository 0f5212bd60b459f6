package melvoRix.bridge;

/**
 * Told the outcome of the notification permission that a push registration call waits for
 * (PermissionResultHandler): granted, or failed with a code and a message.
 */
interface VmListener {

    void onPermissionGranted();

    void onPermissionFailure(int code, String message);
}
