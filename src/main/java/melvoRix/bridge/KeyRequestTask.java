package melvoRix.bridge;

/**
 * Registers with the value that VmLibrary was given once the notification permission is granted;
 * a failed permission is reported as an error.
 */
class KeyRequestTask implements VmListener {
    final VmLibrary library;
    final Object value;

    KeyRequestTask(VmLibrary library, Object value) {
        this.library = library;
        this.value = value;
    }

    @Override
    public void onPermissionGranted() {
        ActionHandler3.getInstance().applyValue((String) this.value);
    }

    @Override
    public void onPermissionFailure(int code, String message) {
        ActionHandler3.getInstance();
        ActionHandler3.reportError(message);
    }
}
