/*
 * Receives the last known location, logs it, and uses it only if it is non-null and no older than
 * owner.maximumAge milliseconds. In watch mode it also marks lastKnownUsed, sets a 60000 ms
 * interval and schedules further updates on the owner.
 */
package melvoRix.bridge;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;
import com.solvavo.android.KonyApplication;

class LastKnownLocationListener implements OnSuccessListener<Location> {
    final GmsTaskHandler owner;

    LastKnownLocationListener(GmsTaskHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Location location) {
        NativeLogger application = KonyApplication.rz();
        String tag = LogUtil.getLogTag();
        application.Wcz(0, tag, "onConnected(): last known location = " + location);
        // With maximumAge 30000, a fix taken 10 s ago is delivered, while one taken 40 s ago is
        // dropped without a callback.
        if (location != null && location.getTime() >= System.currentTimeMillis() - this.owner.maximumAge) {
            KonyApplication.rz().Wcz(0, LogUtil.getLogTag(), "onConnected(): last known location found within maximumAge limit. Executing success callback with location=" + location);
            this.owner.onLocationUpdate(location);
            if (this.owner.watchPosition) {
                this.owner.lastKnownUsed = true;
                this.owner.updateInterval = 60000L;
                GmsTaskHandler.scheduleUpdates(this.owner);
            }
        }

    }
}
