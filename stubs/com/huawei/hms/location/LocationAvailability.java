// Stand-in for HMS Location Kit's LocationAvailability (com.huawei.hms.location): whether a location is known.
package com.huawei.hms.location;

public class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
