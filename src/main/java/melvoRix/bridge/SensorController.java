package melvoRix.bridge;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

/**
 * The device's accelerometer for the script's accelerometer callbacks. Its observers
 * (SensorDataListener) get each reading: one that answers once (AccelerometerObserver) leaves
 * after its first reading, one that monitors (SensorDataForwarder) answers at most once an
 * interval. The script's callbacks run through the main handler, the reading as a table of x, y,
 * z and timestamp, an error as its message.
 */
public class SensorController implements SensorEventListener {
    /** Keys of a reading's table. */
    static final String X = "x", Y = "y", Z = "z", TIMESTAMP = "timestamp";
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final Vector<SensorDataListener> observers = new Vector<>();
    /** Milliseconds between two readings handed to a monitoring callback; 0 hands every reading. */
    private long interval;
    /** A monitoring callback is set. */
    private boolean monitoring;
    /** When the last reading came, and when the last one went to the monitoring callback. */
    long lastTimestamp;
    long lastSentTime;

    public SensorController(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = this.sensorManager == null ? null : this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /** The accelerometer; null when the device has none. */
    static Sensor getActiveSensor(SensorController controller) {
        return controller.sensor;
    }

    static boolean isReady(SensorController controller) {
        return controller.monitoring;
    }

    /** Every reading goes to the monitoring callback. */
    static boolean isContinuous(SensorController controller) {
        return controller.monitoring && controller.interval <= 0;
    }

    static long getInterval(SensorController controller) {
        return controller.interval;
    }

    /** Hands the reading to the script's callback. */
    static void sendSensorEvent(SensorController controller, Object callback, SensorEvent event) {
        LuaTable reading = new LuaTable();
        reading.setTable(X, Double.valueOf(event.values[0]));
        reading.setTable(Y, Double.valueOf(event.values[1]));
        reading.setTable(Z, Double.valueOf(event.values[2]));
        reading.setTable(TIMESTAMP, Double.valueOf(controller.lastTimestamp != 0 ? controller.lastTimestamp : System.currentTimeMillis()));
        post(callback, reading);
    }

    static void dispatchEvent(SensorController controller, Object callback, SensorEvent event) {
        sendSensorEvent(controller, callback, event);
    }

    /** Hands the error message to the script's callback. */
    static void sendError(SensorController controller, Object callback, String message) {
        post(callback, message);
    }

    static void dispatchError(SensorController controller, Object callback, String message) {
        sendError(controller, callback, message);
    }

    private static void post(Object callback, java.io.Serializable value) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = callback;
        Bundle data = new Bundle(1);
        data.putSerializable("key0", value);
        message.setData(data);
        KonyMain.uz().sendMessage(message);
    }

    /** The first observer starts the listening to the sensor. */
    void addObserver(SensorDataListener observer) {
        this.observers.add(observer);
        if (this.observers.size() == 1 && this.sensor != null) {
            this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /** The last observer to leave stops the listening to the sensor. */
    void removeObserver(SensorDataListener observer) {
        this.observers.remove(observer);
        if (this.observers.isEmpty() && this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        for (SensorDataListener observer : new Vector<>(this.observers)) {
            observer.onSensorData(event.sensor == null ? Sensor.TYPE_ACCELEROMETER : event.sensor.getType(), event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
