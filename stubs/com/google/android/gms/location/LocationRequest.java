// Stand-in for Play services' LocationRequest (com.google.android.gms.location): how often and how precisely to
// ask for a location.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval;
    private long fastestInterval;
    private int priority;
    private int numUpdates = Integer.MAX_VALUE;

    /**
     * Fields start at 0 here; Play services' create() defaults to balanced priority and an hour's
     * interval.
     */
    public static LocationRequest create() {
        return new LocationRequest();
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    public void setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
    }

    /**
     * The duration is ignored here.
     */
    public LocationRequest setExpirationDuration(long expirationDuration) {
        return this;
    }
}
