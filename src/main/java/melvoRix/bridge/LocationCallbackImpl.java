/*
 * Passes the newest location in each result on to the owner. Availability updates are only checked
 * for null and queried, and the answer is discarded.
 */
package melvoRix.bridge;

import android.location.Location;

import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationResult;

class LocationCallbackImpl extends LocationCallback {
    final LocationOwner owner;

    LocationCallbackImpl(LocationOwner helper) {
        this.owner = helper;
    }

    public void onLocationAvailability(LocationAvailability availability) {
        if (availability != null) {
            availability.isLocationAvailable();
        }
    }

    public void onLocationResult(LocationResult result) {
        // The result is used without a null check, and whatever getLastLocation returns goes to
        // the owner unchecked.
        Location lastLocation = result.getLastLocation();
        this.owner.deliverLocation(lastLocation);
    }
}
