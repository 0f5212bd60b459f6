/*
 * Listens for completion of a geofence-creation task and reports the result to the GeofenceModule
 * as a single event: SUCCESS with code 103, or ERROR with code 102 and a message.
 */
package melvoRix.bridge;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.location.GeofenceErrorCodes;

class CreateGeofencesCallback implements OnCompleteListener<Void> {
   final GeofenceModule listener;

   CreateGeofencesCallback(GeofenceModule listener) {
      this.listener = listener;
   }

   public void onComplete(Task<Void> task) {
      if (!task.isSuccessful()) {
         // This fallback text is used when the failure is not an ApiException; otherwise the HMS
         // status code is turned into its message.
         String message = "unknown_geofence_error";
         if (task.getException() instanceof ApiException) {
            message = GeofenceErrorCodes.getErrorMessage(((ApiException)task.getException()).getStatusCode());
         }

         this.listener.sendGeofenceEvent("", 0.0D, 0.0D, "ERROR", "102", message);
      } else {
         this.listener.sendGeofenceEvent(null, 0.0D, 0.0D, "SUCCESS", "103", "createGeofences() is successful");
      }

   }
}
