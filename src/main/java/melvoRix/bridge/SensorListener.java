/*
 * Callbacks for a typed sensor reading and a typed sensor error message.
 */
package melvoRix.bridge;

import android.hardware.SensorEvent;

public interface SensorListener {
   void onSensorChanged(int type, SensorEvent event);

   void onSensorError(int type, String message);
}
