/*
 * Forwards each location result to the owning GmsTaskHandler, passing only getLastLocation, the
 * most recent location in the batch.
 */
package melvoRix.bridge;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class LocationResultCallback extends LocationCallback {
   final GmsTaskHandler owner;

   LocationResultCallback(GmsTaskHandler owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void onLocationResult(LocationResult result) {
      Location lastLocation = result.getLastLocation();
      this.owner.onLocationUpdate(lastLocation);
   }
}
