// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common), which can't be had
// here. Whether this device has Play services is a setting: the system property
// com.google.android.gms.available ("true"); unset, it has not.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return Boolean.getBoolean("com.google.android.gms.available") ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
