/*
 * Throttles sensor readings: an event goes to the target only when the controller is ready and
 * more than its interval has passed since the last send; exceptions are logged and passed as text
 * to onStringData.
 */
package melvoRix.bridge;

import android.hardware.SensorEvent;

import com.solvavo.android.KonyApplication;

/**
 * Forwards sensor events to the associated {@link SensorController}
 * and errors to an optional error target.
 */
class SensorDataForwarder implements SensorDataListener {
    final SensorController controller;
    private Object target;
    private Object errorTarget;

    public SensorDataForwarder(SensorController parent, Object listener, Object errorListener) {
        this.controller = parent;
        this.target = listener;
        this.errorTarget = errorListener;
    }

    @Override
    public void onSensorData(int sensorType, SensorEvent event) {
        try {
            // Stamped even for dropped events, so lastTimestamp is the latest arrival, not the
            // latest send.
            this.controller.lastTimestamp = System.currentTimeMillis();
            if (this.target != null && SensorController.isReady(this.controller)) {
                // Strictly greater: with interval 100 and a send at 1000, an event at 1100 is
                // dropped and one at 1101 goes out.
                if (this.controller.lastTimestamp > this.controller.lastSentTime + SensorController.getInterval(this.controller)) {
                    SensorController.dispatchEvent(this.controller, this.target, event);
                    this.controller.lastSentTime = this.controller.lastTimestamp;
                }
            }
        } catch (Exception e) {
            KonyApplication.rz().Wcz(0, "KonyAccelerometerObserver", "MonitorSensorEvent error:" + e.getMessage());
            onStringData(sensorType, e.getMessage());
        }
    }

    @Override
    public void onStringData(int sensorType, String message) {
        if (this.errorTarget != null) {
            SensorController.dispatchError(this.controller, this.errorTarget, message);
        }
    }
}
