package melvoRix.bridge;

import android.hardware.SensorEvent;

import com.solvavo.android.KonyApplication;

class AccelerometerObserver2 implements SensorDataListener {
    final AccelerometerSensor owner;
    private Object sensorTarget;
    private Object errorTarget;

    public AccelerometerObserver2(AccelerometerSensor sensor, Object sensorTarget, Object errorTarget) {
        this.owner = sensor;
        this.sensorTarget = sensorTarget;
        this.errorTarget = errorTarget;
    }

    @Override // melvoRix.bridge.SensorDataListener
    public void onSensorData(int i, SensorEvent sensorEvent) {
        try {
            this.owner.lastEventTime = System.currentTimeMillis();
            if (this.sensorTarget != null && AccelerometerSensor.isContinuous(this.owner)) {
                AccelerometerSensor.dispatchEvent(this.owner, this.sensorTarget, sensorEvent);
            } else if (this.sensorTarget != null && this.owner.lastEventTime > this.owner.lastDispatchTime + AccelerometerSensor.getInterval(this.owner)) {
                AccelerometerSensor.dispatchEvent(this.owner, this.sensorTarget, sensorEvent);
                this.owner.lastDispatchTime = this.owner.lastEventTime;
            }
        } catch (Exception e) {
            KonyApplication.rz().log(0, "KonyAccelerometerObserver", "MonitorSensorEvent error:" + e.getMessage());
            onStringData(i, e.getMessage());
        }
    }

    @Override // melvoRix.bridge.SensorDataListener
    public void onStringData(int i, String str) {
        Object obj = this.errorTarget;
        if (obj != null) {
            AccelerometerSensor.dispatchError(this.owner, obj, str);
        }
    }
}
