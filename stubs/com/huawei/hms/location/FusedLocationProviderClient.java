// Stand-in for HMS Location Kit's FusedLocationProviderClient (com.huawei.hms.location), which can't be had
// here: the device's mock location (standin.MockLocation), which setMockLocation sets.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import standin.MockLocation;

public class FusedLocationProviderClient {
    private final MockLocation device;
    final GeofenceService geofenceService;

    FusedLocationProviderClient(Context context) {
        device = new MockLocation(context, GeofenceData.IDS);
        geofenceService = new GeofenceService(device);
    }

    public Task<Location> getLastLocation() {
        return Task.of(device.current());
    }

    public Task<LocationAvailability> getLocationAvailability() {
        return Task.of(new LocationAvailability(device.current() != null));
    }

    /** The next location set answers the request once, on the looper. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        device.onNextLocation(() -> new Handler(looper).post(() -> callback.onLocationResult(new LocationResult(device.current()))));
        return Task.of(null);
    }

    public Task<Void> setMockMode(boolean mockMode) {
        device.setMockMode(mockMode);
        return Task.of(null);
    }

    public Task<Void> setMockLocation(Location location) {
        return device.move(location) ? Task.of(null) : Task.failed(new ApiException("Mock mode is off"));
    }
}
