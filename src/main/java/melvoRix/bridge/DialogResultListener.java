/*
 * Handles the result of a location-settings activity. It drops its registration for the request
 * code and decrements the shared request counter. On OK it delivers a location to the owner's
 * listener. On cancel it either delivers error 1113 to the listener or reports a settings failure
 * to the owner.
 */
package melvoRix.bridge;

import android.content.Intent;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.ffi.ActivityResultListener;

class DialogResultListener implements ActivityResultListener {
   final LocationSettingsListener owner;

   DialogResultListener(LocationSettingsListener owner) {
      this.owner = owner;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Registers null for this request code in place of this listener, so a later result with the
      // same code does not reach it.
      if (KonyMain.getActivityContext() != null) {
         KonyMain.getActivityContext().registerActivityResultListener(requestCode, null);
      }

      // The shared counter is decremented by one while holding a lock on its current value.
      synchronized(HuaweiLocationManager.getRequestCode()) {
         HuaweiLocationManager.setRequestCode(HuaweiLocationManager.getRequestCode().intValue() - 1);
      }

      // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; any other result code leaves everything
      // unchanged.
      if (resultCode == -1) {
         KonyApplication.rz().Wcz(0, HuaweiLocationManager.getLogTag(), "OK is selected by the user");
         if (this.owner.owner.hasListener) {
            this.owner.owner.listener.deliverLocation(this.owner.owner.successCallback);
         }
      } else if (resultCode == 0 && this.owner.owner.errorCallback != null) {
         KonyApplication.rz().Wcz(0, HuaweiLocationManager.getLogTag(), "NO THANKS is selected by the user");
         if (this.owner.owner.hasListener) {
            this.owner.owner.listener.deliverError(this.owner.owner.errorCallback, 1113);
         } else {
            // With no listener attached, the failure goes to LocationOwner instead.
            LocationOwner.onSettingsFailed(this.owner.owner);
         }
      }
   }
}
