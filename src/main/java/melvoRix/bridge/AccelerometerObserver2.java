/*
 * Records the time of each sensor reading on the owning SensorController and forwards the event to
 * the sensor target. In continuous mode every reading is forwarded; otherwise a reading is
 * forwarded only after the owner's interval has passed since the last forwarded one. If forwarding
 * fails, the error is logged and its message goes to the error target.
 */
package melvoRix.bridge;

import android.hardware.SensorEvent;

import com.solvavo.android.KonyApplication;

class AccelerometerObserver2 implements SensorDataListener {
    final SensorController owner;
    private Object sensorTarget;
    private Object errorTarget;

    public AccelerometerObserver2(SensorController sensor, Object sensorTarget, Object errorTarget) {
        this.owner = sensor;
        this.sensorTarget = sensorTarget;
        this.errorTarget = errorTarget;
    }

    @Override // melvoRix.bridge.SensorDataListener
    public void onSensorData(int i, SensorEvent sensorEvent) {
        try {
            this.owner.lastTimestamp = System.currentTimeMillis();
            // Continuous mode forwards every reading and leaves lastSentTime untouched.
            if (this.sensorTarget != null && SensorController.isContinuous(this.owner)) {
                SensorController.dispatchEvent(this.owner, this.sensorTarget, sensorEvent);
            } else if (this.sensorTarget != null && this.owner.lastTimestamp > this.owner.lastSentTime + SensorController.getInterval(this.owner)) {
                // The reading time must be strictly later than lastSentTime plus the interval:
                // with lastSentTime 1000 and interval 500, a reading at 1500 is dropped and one at
                // 1501 is forwarded.
                SensorController.dispatchEvent(this.owner, this.sensorTarget, sensorEvent);
                this.owner.lastSentTime = this.owner.lastTimestamp;
            }
        } catch (Exception e) {
            KonyApplication.rz().log(0, "KonyAccelerometerObserver", "MonitorSensorEvent error:" + e.getMessage());
            onStringData(i, e.getMessage());
        }
    }

    @Override // melvoRix.bridge.SensorDataListener
    public void onStringData(int i, String str) {
        Object obj = this.errorTarget;
        // With no error target, the message is dropped.
        if (obj != null) {
            SensorController.dispatchError(this.owner, obj, str);
        }
    }
}
