// Stand-in for HMS com.huawei.hms.location.FusedLocationProviderClient: keeps the update requests
// by their PendingIntent. There is no device location here: the last location is null and no
// update is ever sent.
package com.huawei.hms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;

import com.huawei.hmf.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Map<PendingIntent, LocationRequest> requests = new HashMap<>();

    FusedLocationProviderClient(Context context) {
    }

    public Task<Location> getLastLocation() {
        Task<Location> task = new Task<>();
        task.setResult(null);
        return task;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        Task<Void> task = new Task<>();
        synchronized (requests) {
            requests.put(callbackIntent, request);
        }
        task.setResult(null);
        return task;
    }

    public Task<Void> removeLocationUpdates(PendingIntent callbackIntent) {
        Task<Void> task = new Task<>();
        synchronized (requests) {
            requests.remove(callbackIntent);
        }
        task.setResult(null);
        return task;
    }
}
