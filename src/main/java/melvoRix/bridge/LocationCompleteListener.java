/*
 * Handles the Huawei location task's completion. On success it passes the location, which may be
 * null, to the owner's success callback, marks the owner done, cleans it up and clears the
 * manager's current watcher. Any other outcome is handed to the owner's failure path.
 */
package melvoRix.bridge;

import android.location.Location;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.solvavo.android.KonyApplication;

class LocationCompleteListener implements OnCompleteListener<Location> {
    final LocationOwner owner;

    @Override
    public void onComplete(Task<Location> task) {
        if (task.isSuccessful()) {
            Location location = null;
            // A successful task may still have no location; the callback then runs with null and
            // nothing is logged.
            if (task.getResult() != null) {
                location = task.getResult();
                KonyApplication.rz().logToNative(0, HuaweiLocationManager.getLogTag(), "onConnected(): getCurrentLocation is found. Executing success callback with location=" + location);
            }
            // The callback runs before cleanup, so it still sees the owner's state as it was.
            this.owner.callbackExecutor.invokeSuccess(this.owner.successCallback, location);
            this.owner.isDone = true;
            this.owner.cleanup();
            // Clearing the static watcher means the next request starts a fresh watcher instead of
            // reusing this finished one.
            HuaweiLocationManager.currentWatcher = null;
            return;
        }
        LocationOwner.onLocationFailure(this.owner);
    }

    LocationCompleteListener(LocationOwner huaweiLocationManager) {
        this.owner = huaweiLocationManager;
    }
}
