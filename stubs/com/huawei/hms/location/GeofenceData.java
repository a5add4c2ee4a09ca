// Stand-in for HMS Location Kit's GeofenceData (com.huawei.hms.location): the geofence event an intent from
// GeofenceService carries; an intent without one is a failure.
package com.huawei.hms.location;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

public class GeofenceData {
    static final String IDS = "com.huawei.hms.location.GEOFENCE_IDS";
    /** The error code of an intent that carries no geofence event. */
    public static final int NO_EVENT = 10200;

    private final List<String> ids;

    private GeofenceData(List<String> ids) {
        this.ids = ids;
    }

    public static GeofenceData getDataFromIntent(Intent intent) {
        return new GeofenceData(intent.getStringArrayListExtra(IDS));
    }

    public boolean isFailure() {
        return ids == null;
    }

    public int getErrorCode() {
        return ids == null ? NO_EVENT : 0;
    }

    public List<Geofence> getConvertingGeofenceList() {
        List<Geofence> list = new ArrayList<>();
        if (ids != null) for (String id : ids) list.add(new Geofence.Builder().setUniqueId(id).build());
        return list;
    }
}
