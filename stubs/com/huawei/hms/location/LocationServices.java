// Stand-in for HMS Location Kit's LocationServices (com.huawei.hms.location), which can't be had here: one
// location client and one geofence service for the app, sharing the location that mock calls set.
package com.huawei.hms.location;

import android.content.Context;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationServices {
    private static final Map<Context, FusedLocationProviderClient> clients = new ConcurrentHashMap<>();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return clients.computeIfAbsent(context.getApplicationContext(), FusedLocationProviderClient::new);
    }

    public static GeofenceService getGeofenceService(Context context) {
        return getFusedLocationProviderClient(context).geofenceService;
    }
}
