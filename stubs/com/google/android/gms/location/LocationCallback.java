// Stand-in for Play services' LocationCallback (com.google.android.gms.location): what a location request answers.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
