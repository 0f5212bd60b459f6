/*
 * Restores saved geofences in the background. It reads a Hashtable of requests from the cache file
 * "geoFenceRequestIds" and builds one geofence from the text, bounds and scale of each stored
 * record. It then hands the whole list to the service in a single registration call.
 */
package melvoRix.bridge;

import com.huawei.hms.location.Geofence;
import com.solvavo.android.KonyMain;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

class GeofenceRestoreTask implements Runnable {
   final GeofenceModule service;

   GeofenceRestoreTask(GeofenceModule service) {
      this.service = service;
   }

   @Override
   public void run() {
      Object stored = (new CacheFileStore(KonyMain.getAppContext())).readFile("geoFenceRequestIds");
      // If the file is missing or holds any other type, nothing is restored and no error is
      // raised.
      if (stored instanceof Hashtable) {
         Hashtable requests;
         if ((requests = (Hashtable)stored).size() > 0) {
            Enumeration keys = requests.keys();
            ArrayList<Geofence> geofences = new ArrayList<>();

            while(keys.hasMoreElements()) {
               // Every key must be a String and every value a MeasurementRecord, or the casts
               // throw ClassCastException.
               MeasurementRecord record = (MeasurementRecord)requests.get((String)keys.nextElement());
               geofences.add(this.service.createGeofence(record.getText(), record.getMinValue(), record.getMaxValue(), record.getScale()));
            }

            // Registration happens only when at least one geofence was built.
            if (geofences.size() > 0) {
               this.service.registerGeofences(geofences);
            }
         }
      }

   }
}
