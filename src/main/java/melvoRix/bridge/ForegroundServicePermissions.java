/*
 * Checks and requests the location and notification permissions a foreground service needs.
 * requestForegroundPermissions first confirms foreground location through PermissionHelper and
 * only then asks for background location. A result from ensureGroup counts as granted only when it
 * equals 50002. A LuaError from the helper is logged through the native logger and treated as a
 * denial.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaError;

public class ForegroundServicePermissions {
    private static boolean checkForegroundLocationPermission() {
        boolean granted = false;
        try {
            int group;
            // Fine location takes priority. Coarse location is checked only when fine is not
            // declared, and if neither is declared the method returns false without asking.
            if (PermissionHelper.loadDeclaredPermissions().contains("android.permission.ACCESS_FINE_LOCATION")) {
                group = 64;
            } else {
                if (!PermissionHelper.loadDeclaredPermissions().contains("android.permission.ACCESS_COARSE_LOCATION")) {
                    return granted;
                }
                group = 128;
            }

            if (PermissionHelper.ensureGroup(group, "Permission Denied for foreground service") == 50002) {
                granted = true;
            }
            return granted;
        } catch (LuaError e) {
            KonyApplication.rz().logToNative(0, TAG, e.getMessage());
            return false;
        }
    }

    private static void requestBackgroundLocation(PermissionRequest request) {
        // When KonyMain.wo is at least 29 and background location is not declared, the request
        // gets backgroundLocationCode with permissionNotDeclared, and no prompt is made.
        if (KonyMain.wo >= 29 && !PermissionHelper.loadDeclaredPermissions().contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            request.onServiceLog(backgroundLocationCode, EventDispatcher.permissionNotDeclared);
            return;
        }
        PermissionHelper.requestGroup(4096, new ForegroundPermissionCallback(request));
    }

    public static Boolean checkNotificationPermission() {
        try {
            return PermissionHelper.ensureGroup(8192, "Permission Denied for notifications") == 50002;
        } catch (LuaError e) {
            KonyApplication.rz().logToNative(0, TAG, e.getMessage());
            return false;
        }
    }

    public static void requestForegroundPermissions(PermissionRequest request) {
        // If foreground location is not granted, nothing else happens and the request object is
        // never notified.
        if (checkForegroundLocationPermission()) {
            requestBackgroundLocation(request);
        }
    }

    private static final String TAG = "KonyForegroundServicePermissions";
    public static String backgroundDeniedMessage = "BACKGROUND_PERMISSION_DENIED";
    public static byte locationCode = 6;
    public static byte backgroundLocationCode = 4;
    public static byte notificationCode = 5;
}
