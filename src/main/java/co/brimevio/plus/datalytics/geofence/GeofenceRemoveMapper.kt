package co.brimevio.plus.datalytics.geofence

import co.brimevio.plus.datalytics.geofence.GeofenceException
import io.reactivex.Completable
import io.reactivex.functions.Function

/**
 * Turns the combined removal result into a Completable: true completes, false fails.
 */
class GeofenceRemoveMapper(@JvmField val geofenceId: String) : Function<Any, Any> {
    override fun apply(t: Any): Any =
            if (t as Boolean)
                Completable.complete()
            else
                Completable.error(GeofenceException("Failed to remove geofence $geofenceId from any of GeoProviders", null))
}
