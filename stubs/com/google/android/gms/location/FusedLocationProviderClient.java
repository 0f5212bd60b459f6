// Stand-in for Google Play services' FusedLocationProviderClient: keeps the update requests by
// their LocationCallback. There is no device location here: the last location is null and no
// update is ever sent.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Map<LocationCallback, LocationRequest> requests = new HashMap<>();

    FusedLocationProviderClient(Context context) {
    }

    public Task<Location> getLastLocation() {
        Task<Location> task = new Task<>();
        task.setResult(null);
        return task;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Task<Void> task = new Task<>();
        synchronized (requests) {
            requests.put(callback, request);
        }
        task.setResult(null);
        return task;
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Task<Void> task = new Task<>();
        synchronized (requests) {
            requests.remove(callback);
        }
        task.setResult(null);
        return task;
    }
}
