/*
 * Callback for sensor events and for string data, each tagged with an integer type.
 */
package melvoRix.bridge;

import android.hardware.SensorEvent;

public interface SensorDataListener
{
  void onSensorData(int type, SensorEvent event);
  
  void onStringData(int type, String data);
}
