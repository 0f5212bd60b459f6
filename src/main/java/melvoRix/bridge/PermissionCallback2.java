/*
 * Turns a runtime permission result into a call on a CallbackListener. When every grant result is
 * 50002, it completes the callback directly. It first hands off to the owner's storage request
 * when background access is allowed and both KonyMain version values are at least 30. Otherwise it
 * reports a status and message from EventDispatcher, built from the first non-granted permission.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

import java.util.Objects;

class PermissionCallback2 extends PermissionResultListener {
   final RuntimePermissionLibrary owner;
   final Boolean backgroundAllowed;
   final CallbackListener callback;

   PermissionCallback2(RuntimePermissionLibrary owner, Boolean backgroundAllowed, CallbackListener callback) {
      this.owner = owner;
      this.backgroundAllowed = backgroundAllowed;
      this.callback = callback;
   }

   @Override
   public void onPermissionsResult(String[] permissions, int[] grantResults) {
      // An empty result array skips the loop and reports the default status and message.
      int count = grantResults.length;
      String message = EventDispatcher.DEFAULT_MESSAGE;
      byte status = EventDispatcher.DEFAULT_STATUS;
      if (count > 0) {
         // 50002 when every permission was granted, 50001 at the first one that was not
         int result = 50002;
         for (int i = 0; i < count; i++) {
            if (grantResults[i] == 50002) {
               continue;
            }
            String permission = permissions[i];
            // If background location is the first non-granted permission, the status becomes the
            // background status; a 50004 result then overrides it with denied.
            if (Objects.equals(permission, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
               status = EventDispatcher.BACKGROUND_STATUS;
            }
            int grantResult = grantResults[i];
            result = 50001;
            // Only 50004 changes the message; any other non-granted code keeps the default
            // message.
            if (grantResult == 50004) {
               status = EventDispatcher.DENIED_STATUS;
               message = "Permission Denied for " + permission + "";
            }
            break;
         }
         if (result == 50002) {
            if (backgroundAllowed && KonyMain.zo >= 30 && KonyMain.wo >= 30) {
               // Completion is handed to the storage request with the same callback, so onComplete
               // is not called here.
               RuntimePermissionLibrary.invokeStorageRequest(this.owner, this.callback);
               return;
            }
            this.callback.onComplete();
            return;
         }
         this.callback.onStatus(status, message);
         return;
      }
      this.callback.onStatus(status, message);
   }

   @Override
   public void onRequestResult(int status) {
      // a request answered without a dialog (no activity, or no permission of the group declared)
      this.callback.onStatus(EventDispatcher.DEFAULT_STATUS, EventDispatcher.DEFAULT_MESSAGE);
   }
}
