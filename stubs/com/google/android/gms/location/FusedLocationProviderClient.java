// Stand-in for Google Play services' FusedLocationProviderClient. There is no device here: the
// device's location is what `location` holds (a test sets it; null while none is known). The last
// location is that location, and an update request gets it at once and then at each interval of
// the request, up to its number of updates, on the looper that it gives, until it is removed.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    /** The device's location, which a test sets; null while none is known. */
    public static Location location;

    private final Map<LocationCallback, Handler> requests = new HashMap<>();

    FusedLocationProviderClient(Context context) {
    }

    public Task<Location> getLastLocation() {
        Task<Location> task = new Task<>();
        task.setResult(location);
        return task;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Task<Void> task = new Task<>();
        Handler handler = new Handler(looper);
        synchronized (requests) {
            Handler replaced = requests.put(callback, handler);
            if (replaced != null) {
                replaced.removeCallbacksAndMessages(null);
            }
        }
        handler.post(new Runnable() {
            private int updatesLeft = request.getNumUpdates();

            @Override
            public void run() {
                Location current = location;
                if (current != null) {
                    updatesLeft--;
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(current)));
                }
                synchronized (requests) {
                    if (updatesLeft > 0 && requests.get(callback) == handler) {
                        handler.postDelayed(this, request.getInterval());
                    }
                }
            }
        });
        task.setResult(null);
        return task;
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Task<Void> task = new Task<>();
        synchronized (requests) {
            Handler handler = requests.remove(callback);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        task.setResult(null);
        return task;
    }
}
