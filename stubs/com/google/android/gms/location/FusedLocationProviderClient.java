// Stand-in for Play services' FusedLocationProviderClient (com.google.android.gms.location), which can't be had
// here. The device has no location of its own: in mock mode it is the one setMockLocation set, which also
// answers the pending location requests and moves the device through its geofences.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FusedLocationProviderClient {
    final GeofencingClient geofencingClient;
    private final List<Runnable> pending = new CopyOnWriteArrayList<>();
    private volatile boolean mockMode;
    private volatile Location location;

    FusedLocationProviderClient(Context context) {
        geofencingClient = new GeofencingClient(context, this);
    }

    Location current() {
        return mockMode ? location : null;
    }

    public Task<Location> getLastLocation() {
        return Task.of(current());
    }

    public Task<LocationAvailability> getLocationAvailability() {
        return Task.of(new LocationAvailability(current() != null));
    }

    /** The next location set answers the request once, on the looper. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        pending.add(() -> new Handler(looper).post(() -> callback.onLocationResult(new LocationResult(current()))));
        return Task.of(null);
    }

    public Task<Void> setMockMode(boolean mockMode) {
        this.mockMode = mockMode;
        return Task.of(null);
    }

    public Task<Void> setMockLocation(Location location) {
        if (!mockMode) return Task.failed(new IllegalStateException("Mock mode is off"));
        Location previous = this.location;
        this.location = location;
        pending.forEach(Runnable::run);
        pending.clear();
        geofencingClient.onMove(previous, location);
        return Task.of(null);
    }
}
