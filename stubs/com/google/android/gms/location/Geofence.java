// Stand-in for Play services' Geofence (com.google.android.gms.location): a circular region and the transitions
// (enter 1, exit 2, dwell 4) to report for it.
package com.google.android.gms.location;

import standin.MockLocation;

public class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final long NEVER_EXPIRE = -1;

    final MockLocation.Area area;

    private Geofence(MockLocation.Area area) {
        this.area = area;
    }

    public String getRequestId() {
        return area.id;
    }

    public static class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /**
         * Ignored, as are responsiveness and loitering delay; Play services applies all three.
         */
        public Builder setExpirationDuration(long duration) {
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setNotificationResponsiveness(int milliseconds) {
            return this;
        }

        public Builder setLoiteringDelay(int milliseconds) {
            return this;
        }

        /**
         * No check is made here; Play services throws IllegalArgumentException if the id, region,
         * transitions or expiration is unset.
         */
        public Geofence build() {
            return new Geofence(new MockLocation.Area(requestId, transitionTypes, latitude, longitude, radius));
        }
    }
}
