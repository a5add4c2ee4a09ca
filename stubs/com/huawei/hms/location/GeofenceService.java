// Stand-in for HMS Location Kit's GeofenceService (com.huawei.hms.location), which can't be had here: keeps the
// app's geofences and, as the device's mock location enters or leaves one, sends its PendingIntent with the
// geofence's id (read back with GeofenceData).
package com.huawei.hms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import com.huawei.hmf.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeofenceService {
    private final Context context;
    private final FusedLocationProviderClient device;
    private final Map<String, Geofence> geofences = new ConcurrentHashMap<>();
    private final Map<String, PendingIntent> intents = new ConcurrentHashMap<>();

    GeofenceService(Context context, FusedLocationProviderClient device) {
        this.context = context;
        this.device = device;
    }

    public Task<Void> createGeofenceList(GeofenceRequest request, PendingIntent intent) {
        Location here = device.current();
        for (Geofence geofence : request.geofences) {
            geofences.put(geofence.getUniqueId(), geofence);
            intents.put(geofence.getUniqueId(), intent);
            if (here != null && geofence.contains(here)) report(geofence, request.initConversions & Geofence.ENTER_GEOFENCE_CONVERSION);
        }
        return Task.of(null);
    }

    public Task<Void> deleteGeofenceList(List<String> ids) {
        for (String id : ids) {
            geofences.remove(id);
            intents.remove(id);
        }
        return Task.of(null);
    }

    void onMove(Location from, Location to) {
        for (Geofence geofence : geofences.values()) {
            boolean was = from != null && geofence.contains(from);
            boolean is = to != null && geofence.contains(to);
            report(geofence, was == is ? 0 : is ? Geofence.ENTER_GEOFENCE_CONVERSION : Geofence.EXIT_GEOFENCE_CONVERSION);
        }
    }

    private void report(Geofence geofence, int conversion) {
        if ((conversion & geofence.getConversions()) == 0) return;
        ArrayList<String> ids = new ArrayList<>();
        ids.add(geofence.getUniqueId());
        Intent data = new Intent().putStringArrayListExtra(GeofenceData.IDS, ids);
        try {
            intents.get(geofence.getUniqueId()).send(context, 0, data);
        } catch (PendingIntent.CanceledException e) {
            deleteGeofenceList(ids);
        }
    }
}
