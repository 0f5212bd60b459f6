package melvoRix.bridge;

/**
 * Told the outcome of the location permission request that a foreground service makes
 * (ForegroundServicePermissions): registerLifecycle() once it is granted, onServiceLog() with a
 * ForegroundServicePermissions code and message when it is not.
 */
interface PermissionRequest {
   void onServiceLog(int code, String message);

   void registerLifecycle();
}
