// Stand-in for HMS Location Kit's LocationResult (com.huawei.hms.location): the fix a location request got.
package com.huawei.hms.location;

import android.location.Location;

public class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
