// Stand-in for HMS Location Kit's GeofenceRequest (com.huawei.hms.location): geofences to add, and the
// conversions to report at once for where the device already is.
package com.huawei.hms.location;

import java.util.ArrayList;
import java.util.List;

public class GeofenceRequest {
    final List<Geofence> geofences;
    final int initConversions;

    private GeofenceRequest(Builder builder) {
        geofences = new ArrayList<>(builder.geofences);
        initConversions = builder.initConversions;
    }

    public static class Builder {
        private final List<Geofence> geofences = new ArrayList<>();
        private int initConversions;

        public Builder setInitConversions(int initConversions) {
            this.initConversions = initConversions;
            return this;
        }

        public Builder createGeofence(Geofence geofence) {
            geofences.add(geofence);
            return this;
        }

        public GeofenceRequest build() {
            return new GeofenceRequest(this);
        }
    }
}
