/*
 * Callback that receives a single integer result code.
 */
package melvoRix.bridge;

public interface PermissionCallback {
    void onResult(int resultCode);
}
