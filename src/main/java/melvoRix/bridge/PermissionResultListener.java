package melvoRix.bridge;

/**
 * A permission callback that hears the status of each permission (PermissionCallback2), with a
 * permission denied with "Don't Ask Again" told apart. The first commit has it as
 * PermissionResultCallback.2.java.
 */
public abstract class PermissionResultListener extends ExtendedPermissionCallback {
    @Override
    public abstract void onPermissionsResult(String[] permissions, int[] statuses);

    public PermissionResultListener() {
        this.groupMode = true;
        this.legacyMode = true;
    }
}
