/*
 * Handles the result of a last-known-location request by delivering the location to its owner only
 * when it is recent enough, then in watch mode starting regular updates.
 */
package melvoRix.bridge;

import android.location.Location;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.solvavo.android.KonyApplication;

class LastLocationListener implements OnSuccessListener<Location> {
  final LocationOwner owner;

  LastLocationListener(LocationOwner owner) {
    this.owner = owner;
  }

  public void onSuccess(Location location) {
    KonyApplication.rz().Wcz(0, HuaweiLocationManager.getLogTag(),
        "onConnected(): last known location = " + location);
    if (location != null
        && location.getTime() >= System.currentTimeMillis() - this.owner.maximumAge) {
      KonyApplication.rz().Wcz(0, HuaweiLocationManager.getLogTag(),
          "onConnected(): last known location found within maximumAge limit. Executing success callback with location="
              + location);
      this.owner.deliverLocation(location);
      if (this.owner.watchMode) {
        this.owner.watching = true;
        // Watching always restarts at a fixed 60000 ms interval, one minute.
        this.owner.interval = 60000L;
        LocationOwner.startUpdates(this.owner);
      }
    }
  }
}
