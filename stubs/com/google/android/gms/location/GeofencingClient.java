// Stand-in for Play services' GeofencingClient (com.google.android.gms.location), which can't be had here: keeps
// the app's geofences on the device's mock location (standin.MockLocation), which sends each one's PendingIntent
// as the device enters or leaves it (read back with GeofencingEvent).
package com.google.android.gms.location;

import android.app.PendingIntent;
import com.google.android.gms.tasks.Task;
import java.util.List;
import standin.MockLocation;

public class GeofencingClient {
    private final MockLocation device;

    GeofencingClient(MockLocation device) {
        this.device = device;
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        for (Geofence geofence : request.geofences) device.addGeofence(geofence.area, intent, request.initialTrigger);
        return Task.of(null);
    }

    public Task<Void> removeGeofences(List<String> ids) {
        device.removeGeofences(ids);
        return Task.of(null);
    }
}
