/*
 * Hands a single sensor event from a SensorController to a success callback and then unregisters
 * itself from that owner. If sending throws, the failure callback gets the exception message
 * through onStringData instead.
 */
package melvoRix.bridge;

import android.hardware.SensorEvent;

import com.solvavo.android.KonyApplication;

class AccelerometerObserver implements SensorDataListener {

    final SensorController owner;
    private Object successF;
    private Object failureF;

    public AccelerometerObserver(SensorController owner, Object successF, Object failureF) {
        this.owner = owner;
        this.successF = successF;
        this.failureF = failureF;
    }

    @Override
    public void onSensorData(int type, SensorEvent event) {
        try {
            // When the owner has no active sensor, the event is ignored and the observer stays
            // registered for later events.
            if (SensorController.getActiveSensor(this.owner) != null) {
                SensorController.sendSensorEvent(this.owner, this.successF, event);
                // Both callbacks are cleared after a successful send, so the observer fires once:
                // any later onStringData finds failureF null and sends nothing.
                this.successF = null;
                this.failureF = null;
                this.owner.removeObserver(this);
            }
        } catch (Exception e) {
            KonyApplication.rz().logToNative(0, "KonyAccelerometerObserver", "RetriveSensorEvent error:" + e.getMessage());
            // The same type is passed on, so a send failure takes the same error path as a string
            // error reported by the controller.
            onStringData(type, e.getMessage());
        }
    }

    @Override
    public void onStringData(int type, String errorMessage) {
        Object failureF = this.failureF;
        if (failureF != null) {
            SensorController.sendError(this.owner, failureF, errorMessage);
        }
    }
}
