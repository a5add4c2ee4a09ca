// Stand-in for HMS Location Kit's Geofence (com.huawei.hms.location): a round area and the conversions
// (enter 1, exit 2, dwell 4) to report for it.
package com.huawei.hms.location;

import standin.MockLocation;

/**
 * Unlike HMS Location Kit, the builder ignores the valid time, the notification interval and the
 * dwell delay; it keeps only the id, the round area and the conversions.
 */
public class Geofence {
    public static final int ENTER_GEOFENCE_CONVERSION = 1;
    public static final int EXIT_GEOFENCE_CONVERSION = 2;

    final MockLocation.Area area;

    private Geofence(MockLocation.Area area) {
        this.area = area;
    }

    public String getUniqueId() {
        return area.id;
    }

    public static class Builder {
        private String uniqueId;
        private double latitude;
        private double longitude;
        private float radius;
        private int conversions;

        public Builder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder setRoundArea(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setValidContinueTime(long validContinueTime) {
            return this;
        }

        public Builder setConversions(int conversions) {
            this.conversions = conversions;
            return this;
        }

        public Builder setNotificationInterval(int notificationInterval) {
            return this;
        }

        public Builder setDwellDelayTime(int dwellDelayTime) {
            return this;
        }

        public Geofence build() {
            return new Geofence(new MockLocation.Area(uniqueId, conversions, latitude, longitude, radius));
        }
    }
}
