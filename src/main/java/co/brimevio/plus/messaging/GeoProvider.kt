package co.brimevio.plus.messaging

import android.location.Location
import co.brimevio.plus.messages.downstream.GeofenceMessage
import co.brimevio.plus.utils.Duration
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Location and geofences as a push module's platform gives them; registered with
 * [MessagingClient.registerGeoProvider].
 */
interface GeoProvider {
    val providerName: String

    fun getLastLocationWithTimeout(timeout: Duration): Maybe<Location>
    fun setLocationTimeout(timeout: Duration)
    fun getLastLocation(): Maybe<Location>
    fun checkAvailability(): Single<Boolean>
    /** The ids of the geofences triggered. */
    fun getGeofenceEvents(): Observable<String>
    fun addGeofence(message: GeofenceMessage): Single<Boolean>
    fun removeGeofence(id: String): Single<Boolean>
}
