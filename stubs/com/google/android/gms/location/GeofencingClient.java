// Stand-in for Play services' GeofencingClient (com.google.android.gms.location), which can't be had here: keeps
// the app's geofences and, as the device's mock location enters or leaves one, sends its PendingIntent with the
// geofence's id (read back with GeofencingEvent).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeofencingClient {
    private final Context context;
    private final FusedLocationProviderClient device;
    private final Map<String, Geofence> geofences = new ConcurrentHashMap<>();
    private final Map<String, PendingIntent> intents = new ConcurrentHashMap<>();

    GeofencingClient(Context context, FusedLocationProviderClient device) {
        this.context = context;
        this.device = device;
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        Location here = device.current();
        for (Geofence geofence : request.geofences) {
            geofences.put(geofence.getRequestId(), geofence);
            intents.put(geofence.getRequestId(), intent);
            if (here != null && geofence.contains(here)) report(geofence, request.initialTrigger & Geofence.GEOFENCE_TRANSITION_ENTER);
        }
        return Task.of(null);
    }

    public Task<Void> removeGeofences(List<String> ids) {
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
            report(geofence, was == is ? 0 : is ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT);
        }
    }

    private void report(Geofence geofence, int transition) {
        if ((transition & geofence.getTransitionTypes()) == 0) return;
        ArrayList<String> ids = new ArrayList<>();
        ids.add(geofence.getRequestId());
        Intent data = new Intent().putStringArrayListExtra(GeofencingEvent.IDS, ids);
        try {
            intents.get(geofence.getRequestId()).send(context, 0, data);
        } catch (PendingIntent.CanceledException e) {
            removeGeofences(ids);
        }
    }
}
