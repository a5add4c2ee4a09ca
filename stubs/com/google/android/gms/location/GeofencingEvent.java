// Stand-in for Play services' GeofencingEvent (com.google.android.gms.location): the geofence event an intent from
// GeofencingClient carries; an intent without one is an error.
package com.google.android.gms.location;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    static final String IDS = "com.google.android.gms.location.GEOFENCE_IDS";
    /** The error code of an intent that carries no geofence event. */
    public static final int NO_EVENT = 1000;

    private final List<String> ids;

    private GeofencingEvent(List<String> ids) {
        this.ids = ids;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent.getStringArrayListExtra(IDS));
    }

    public boolean hasError() {
        return ids == null;
    }

    public int getErrorCode() {
        return ids == null ? NO_EVENT : 0;
    }

    public List<Geofence> getTriggeringGeofences() {
        List<Geofence> list = new ArrayList<>();
        if (ids != null) for (String id : ids) list.add(new Geofence.Builder().setRequestId(id).build());
        return list;
    }
}
