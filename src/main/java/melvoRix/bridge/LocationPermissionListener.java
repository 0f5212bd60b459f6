/*
 * Handles foreground-service permission callbacks. A background-location denial code becomes a
 * LuaError, and other messages are logged. registerLifecycle applies the config, starts the
 * service and registers the owner for activity lifecycle events. args[1] must be a LuaTable, or
 * the cast fails.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

class LocationPermissionListener implements PermissionRequest {
   final ForegroundServiceManager owner;
   final Object[] args;

   LocationPermissionListener(ForegroundServiceManager owner, Object[] args) {
      this.owner = owner;
      this.args = args;
   }

   @Override
   public void onServiceLog(int level, String msg) {
      if (level == ForegroundServicePermissions.backgroundLocationCode) {
         throw new LuaError(2300, "PermissionError", "GeoLocation : Permission Denied : Missing android.permission.ACCESS_BACKGROUND_LOCATION permission in AndroidManifest.xml");
      } else {
         KonyApplication.rz().log(0, "KonyForegroundService", msg);
      }
   }

   @Override
   public void registerLifecycle() {
      LuaTable params = (LuaTable)this.args[1];
      ForegroundServiceManager.callApplyConfig(this.owner, params);
      ForegroundServiceManager.callStartOrStopService(this.owner, true, 1);
      KonyMain.addActivityLifeCycleListener(this.owner);
   }
}
