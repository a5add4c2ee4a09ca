// Stand-in for HMS Location Kit's GeofenceService (com.huawei.hms.location), which can't be had here: keeps the
// app's geofences on the device's mock location (standin.MockLocation), which sends each one's PendingIntent as
// the device enters or leaves it (read back with GeofenceData).
package com.huawei.hms.location;

import android.app.PendingIntent;
import com.huawei.hmf.tasks.Task;
import java.util.List;
import standin.MockLocation;

public class GeofenceService {
    private final MockLocation device;

    GeofenceService(MockLocation device) {
        this.device = device;
    }

    public Task<Void> createGeofenceList(GeofenceRequest request, PendingIntent intent) {
        for (Geofence geofence : request.geofences) device.addGeofence(geofence.area, intent, request.initConversions);
        return Task.of(null);
    }

    public Task<Void> deleteGeofenceList(List<String> ids) {
        device.removeGeofences(ids);
        return Task.of(null);
    }
}
