// Part of the stand-ins for Play services' and HMS Location Kit's location APIs (com.google.android.gms.location,
// com.huawei.hms.location), which can't be had here; both vendors' classes hand on to it. The device has no
// location of its own: in mock mode it is the one move() set, which also answers the pending location requests and
// moves the device through the app's geofences, each entry or exit sending the geofence's PendingIntent with its
// id (under the extra the vendor's event class reads).
package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MockLocation {
    public static final int ENTER = 1;
    public static final int EXIT = 2;

    /** A circular geofence and the transitions (ENTER, EXIT) to report for it. */
    public static class Area {
        public final String id;
        private final int transitions;
        private final double latitude;
        private final double longitude;
        private final float radius;

        public Area(String id, int transitions, double latitude, double longitude, float radius) {
            this.id = id;
            this.transitions = transitions;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
        }

        boolean contains(Location location) {
            float[] distance = new float[1];
            Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), distance);
            return distance[0] <= radius;
        }
    }

    private final Context context;
    private final String idsExtra;
    private final List<Runnable> pending = new CopyOnWriteArrayList<>();
    private final Map<String, Area> areas = new ConcurrentHashMap<>();
    private final Map<String, PendingIntent> intents = new ConcurrentHashMap<>();
    private volatile boolean mockMode;
    private volatile Location location;

    public MockLocation(Context context, String idsExtra) {
        this.context = context;
        this.idsExtra = idsExtra;
    }

    public Location current() {
        return mockMode ? location : null;
    }

    public void setMockMode(boolean mockMode) {
        this.mockMode = mockMode;
    }

    /** Runs [answer] once, when the next location is set. */
    public void onNextLocation(Runnable answer) {
        pending.add(answer);
    }

    /** Moves the device; false, and no move, with mock mode off. */
    public boolean move(Location location) {
        if (!mockMode) return false;
        Location previous = this.location;
        this.location = location;
        pending.forEach(Runnable::run);
        pending.clear();
        for (Area area : areas.values()) {
            boolean was = previous != null && area.contains(previous);
            boolean is = location != null && area.contains(location);
            report(area, was == is ? 0 : is ? ENTER : EXIT);
        }
        return true;
    }

    /** Keeps [area]; where the device already is in it, [initialTransitions] says whether to report the entry. */
    public void addGeofence(Area area, PendingIntent intent, int initialTransitions) {
        Location here = current();
        areas.put(area.id, area);
        intents.put(area.id, intent);
        if (here != null && area.contains(here)) report(area, initialTransitions & ENTER);
    }

    public void removeGeofences(List<String> ids) {
        for (String id : ids) {
            areas.remove(id);
            intents.remove(id);
        }
    }

    private void report(Area area, int transition) {
        if ((transition & area.transitions) == 0) return;
        ArrayList<String> ids = new ArrayList<>();
        ids.add(area.id);
        try {
            intents.get(area.id).send(context, 0, new Intent().putStringArrayListExtra(idsExtra, ids));
        } catch (PendingIntent.CanceledException e) {
            removeGeofences(ids);
        }
    }
}
