// Stand-in for Google Play services' GeofencingClient: keeps the geofences added, by request id.
// There is no device location here, so no geofence is ever crossed and the PendingIntent is never
// sent.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    private final Map<String, Geofence> geofences = new LinkedHashMap<>();

    GeofencingClient(Context context) {
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        Task<Void> task = new Task<>();
        synchronized (geofences) {
            for (Geofence geofence : request.geofences) {
                geofences.put(geofence.getRequestId(), geofence);
            }
        }
        task.setResult(null);
        return task;
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        Task<Void> task = new Task<>();
        synchronized (geofences) {
            geofences.keySet().removeAll(requestIds);
        }
        task.setResult(null);
        return task;
    }
}
