/*
 * Handles completion of a geofence-removal Task. On success it empties the shared request-id table
 * and writes the empty table to the "geoFenceRequestIds" file. If arguments were queued, it then
 * hands them to createGeofences so that new fences follow the removal. On failure it logs and
 * sends an ERROR event with code "102" and a message built from the exception.
 */
package melvoRix.bridge;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.location.GeofenceErrorCodes;
import com.solvavo.android.KonyApplication;

import java.util.Hashtable;

class GeofenceRemoveListener implements OnCompleteListener {
    final GeofenceModule manager;
    final Hashtable requestIds;
    final CacheFileStore store;
    final Object[] pendingArgs;

    GeofenceRemoveListener(GeofenceModule callback, Hashtable hashtable, CacheFileStore fileStorage, Object[] objArr) {
        this.manager = callback;
        this.requestIds = hashtable;
        this.store = fileStorage;
        this.pendingArgs = objArr;
    }

    @Override // com.huawei.hmf.tasks.OnCompleteListener
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            // Clearing before writing keeps the stored file in step with the table. The Hashtable
            // is the caller's own object, so the caller sees the clear too.
            this.requestIds.clear();
            this.store.writeFile("geoFenceRequestIds", this.requestIds);
            Object[] objArr = this.pendingArgs;
            // A null pendingArgs means this was a removal only, with nothing to recreate.
            if (objArr != null) {
                this.manager.createGeofences(objArr);
                return;
            }
            return;
        }
        KonyApplication.rz().Wcz(0, GeofenceManager.TAG, "Error while removing geofence");
        String errorMessage = "unknown_geofence_error";
        // instanceof is false for null and for any other exception type, so those cases keep
        // "unknown_geofence_error".
        if (task.getException() instanceof ApiException) {
            errorMessage = GeofenceErrorCodes.getErrorMessage(((ApiException) task.getException()).getStatusCode());
        }
        // The event carries an empty id and 0,0 coordinates because the failure is not tied to a
        // single fence.
        this.manager.sendGeofenceEvent("", 0.0d, 0.0d, "ERROR", "102", "Error while removing geofence " + errorMessage);
    }
}
