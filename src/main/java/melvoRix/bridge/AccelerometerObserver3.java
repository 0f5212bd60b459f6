/*
 * Delivers one accelerometer reading to the success callback through SensorController and then
 * unregisters itself, so later readings are not delivered by it. Errors during delivery are logged
 * and passed to the failure callback through onStringData.
 */
package melvoRix.bridge;

import android.hardware.SensorEvent;

import com.solvavo.android.KonyApplication;

class AccelerometerObserver3 implements SensorDataListener {
  final SensorController manager;
  
  private Object success;
  
  private Object failure;
  
  public AccelerometerObserver3(SensorController manager, Object success, Object failure) {
    this.manager = manager;
    this.success = success;
    this.failure = failure;
  }
  
  @Override
  public void onSensorData(int type, SensorEvent event) {
    try {
      // Without an active sensor the reading is dropped and the observer stays registered.
      if (SensorController.getActiveSensor(this.manager) != null) {
        SensorController.sendSensorEvent(this.manager, this.success, event);
        // Clearing both callbacks before removal means a later onStringData call sends nothing,
        // because failure is null.
        this.success = null;
        this.failure = null;
        this.manager.removeObserver(this);
      } 
    } catch (Exception exception) {
      KonyApplication.rz().logToNative(0, "KonyAccelerometerObserver", "RetriveSensorEvent error:" + exception.getMessage());
      onStringData(type, exception.getMessage());
    } 
  }
  
  @Override
  public void onStringData(int type, String message) {
    if (this.failure != null)
      SensorController.sendError(this.manager, this.failure, message); 
  }
}
