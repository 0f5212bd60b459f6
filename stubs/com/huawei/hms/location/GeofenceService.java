// Stand-in for HMS com.huawei.hms.location.GeofenceService: keeps the geofences added, by id.
// There is no device location here, so no geofence ever converts and the PendingIntent is never sent.
package com.huawei.hms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.huawei.hmf.tasks.Task;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofenceService {
    private final Map<String, Geofence> geofences = new LinkedHashMap<>();

    GeofenceService(Context context) {
    }

    public Task<Void> createGeofenceList(GeofenceRequest request, PendingIntent pendingIntent) {
        Task<Void> task = new Task<>();
        synchronized (geofences) {
            for (Geofence geofence : request.geofences) {
                geofences.put(geofence.getUniqueId(), geofence);
            }
        }
        task.setResult(null);
        return task;
    }

    public Task<Void> deleteGeofenceList(List<String> ids) {
        Task<Void> task = new Task<>();
        synchronized (geofences) {
            geofences.keySet().removeAll(ids);
        }
        task.setResult(null);
        return task;
    }
}
