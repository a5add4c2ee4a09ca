/*
 * Turns a Boolean removal result into a Completable: true completes, and false fails with a
 * GeofenceException naming the geofence id.
 */
package co.brimevio.plus.datalytics.geofence

import io.reactivex.Completable
import io.reactivex.functions.Function

class GeofenceRemoveMapper(@JvmField val geofenceId: String) : Function<Boolean, Completable> {
    override fun apply(t: Boolean): Completable =
            if (t)
                Completable.complete()
            else
                Completable.error(GeofenceException("Failed to remove geofence $geofenceId from any of GeoProviders", null))
}
