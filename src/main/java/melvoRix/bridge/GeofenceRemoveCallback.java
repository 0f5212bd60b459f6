/*
 * A completion listener for a geofence-removal task. On success it clears the shared request-id
 * table and writes the emptied table to the geoFenceRequestIds file. Then, if arguments were
 * supplied, it asks the owner to create geofences from them. On failure it logs the error and
 * sends an ERROR event with code 102 and a status description.
 */
package melvoRix.bridge;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.solvavo.android.KonyApplication;

import java.util.Hashtable;

class GeofenceRemoveCallback implements OnCompleteListener {
    final GeofenceCallback owner;
    final Hashtable ids;
    final CacheFileStore storage;
    final Object[] args;

    GeofenceRemoveCallback(GeofenceCallback geofenceCallback, Hashtable hashtable, CacheFileStore cacheFileStore, Object[] objArr) {
        this.owner = geofenceCallback;
        this.ids = hashtable;
        this.storage = cacheFileStore;
        this.args = objArr;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            // Clearing the table before writing keeps the stored file matching the in-memory
            // table.
            this.ids.clear();
            this.storage.writeFile("geoFenceRequestIds", this.ids);
            Object[] objArr = this.args;
            // When args is null, only removal was requested and nothing is recreated.
            if (objArr != null) {
                this.owner.createGeofences(objArr);
                return;
            }
            return;
        }
        KonyApplication.rz().logToNative(0, GeofenceManager.TAG, "Error while removing geofence");
        String str = "unknown_geofence_error";
        // Only an ApiException carries a status code. Any other failure keeps the
        // unknown_geofence_error text.
        if (task.getException() instanceof ApiException) {
            str = GeofenceStatusCodes.getStatusCodeString(((ApiException) task.getException()).getStatusCode());
        }
        this.owner.sendGeofenceEvent("", 0.0d, 0.0d, "ERROR", "102", "Error while removing geofence " + str);
    }
}
