/*
 * Removes registered geofences through Play Services' geofencing client and offers a relay of
 * string updates. The client is created from the context on first use. Removal results arrive as
 * task callbacks, and these are turned into a Single that runs and is observed on the CPU
 * scheduler.
 */
package co.brimevio.plus.fcm.geofencing

import android.app.PendingIntent
import android.content.Context
import co.brimevio.plus.fcm.geofence.GeofenceException
import co.brimevio.plus.fcm.location.PlayServicesChecker
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.rx.PublishRelay
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import io.reactivex.Observable
import io.reactivex.Single

class GeofenceManager constructor(val context: Context, val geofencePendingIntent: PendingIntent) {

    /**
     * Built lazily, so LocationServices is not touched until a geofence call first needs the
     * client.
     */
    val geofencingClient: GeofencingClient by lazy {
        LocationServices.getGeofencingClient(context)
    }

    val updates = PublishRelay.create<String>()
    /**
     * This is the same relay object as updates, typed as a plain Observable for subscribers.
     */
    val eventStream: Observable<String> = updates

    fun removeGeofence(geofenceId: String): Single<Boolean> {
        // Without Play Services, removal reports false instead of failing.
        if (!PlayServicesChecker.isAvailable(context)) {
            return Single.just(false)
        }

        return try {
            Single.create<Boolean> { emitter ->
                geofencingClient.removeGeofences(listOf(geofenceId)).run {
                    addOnSuccessListener {
                        DefaultLogger.info("FCM", "Geofence has been unregistered", "Id" to geofenceId)
                        emitter.onSuccess(true)
                    }
                    addOnFailureListener { e ->
                        emitter.onError(GeofenceException("Removing geofence failed", e))
                    }
                    // A canceled removal is reported as not removed
                    addOnCanceledListener {
                        emitter.onSuccess(false)
                    }
                }
            }.subscribeOn(cpuThread()).observeOn(cpuThread())

        } catch (e: Exception) {
            Single.error(GeofenceException("Error occurred while removing geofence", e))
        }

    }
}
