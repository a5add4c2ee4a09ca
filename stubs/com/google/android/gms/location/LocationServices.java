// Stand-in for Play services' LocationServices (com.google.android.gms.location), which can't be had here: one
// location client and one geofence service for the app, sharing the location that mock calls set.
package com.google.android.gms.location;

import android.content.Context;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationServices {
    private static final Map<Context, FusedLocationProviderClient> clients = new ConcurrentHashMap<>();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return clients.computeIfAbsent(context.getApplicationContext(), FusedLocationProviderClient::new);
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return getFusedLocationProviderClient(context).geofencingClient;
    }
}
