/*
 * Declares two sensor callbacks: one that receives a raw SensorEvent and one that receives a value
 * as a string, each tagged with a sensor number.
 */
package melvoRix.bridge;

import android.hardware.SensorEvent;

/***********************************
 * SensorListener Interface
 * 
 */
public interface SensorListener2 {
	
	public void onSensorChanged(int senssor, SensorEvent event);
	
	public void onSensorValue(int sensor, String sensorValue);
	
}
