package melvoRix.bridge;

public abstract class PermissionResultCallback extends ExtendedPermissionCallback {
    @Override
    public abstract void onPermissionResult(String[] strArr, int[] iArr);

    public PermissionResultCallback() {
        this.enabled = true;
        this.wantsResult = true;
    }
}
