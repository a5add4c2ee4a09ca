// Stand-in for HMS Location Kit's LocationCallback (com.huawei.hms.location): what a location request answers.
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
