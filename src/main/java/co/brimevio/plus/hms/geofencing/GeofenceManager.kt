/*
 * Holds the HMS geofence client, the pending intent that registrations and removals share, and a
 * relay of geofence ids. Removal checks HMS availability first, then deletes one id. It reports
 * true on success, false on cancellation or a missing task, and an error on failure.
 */
package co.brimevio.plus.hms.geofencing

import android.app.PendingIntent
import android.content.Context
import co.brimevio.plus.hms.geofence.GeofenceException
import co.brimevio.plus.hms.location.HmsAvailability
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.rx.Relay
import com.huawei.hms.location.GeofenceService
import com.huawei.hms.location.LocationServices
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

class GeofenceManager(val context: Context, val geofencePendingIntent: PendingIntent) {
    /**
     * Created on first access, so the client is only built once something reads it.
     */
    val geofencingClient: GeofenceService by lazy {
        LocationServices.getGeofenceService(context)
    }

    val idRelay = Relay.create<String>()
    /**
     * The same relay object, exposed only with an Observable type.
     */
    val idStream: Observable<String> = idRelay

    fun removeGeofence(geofenceId: String): Single<Boolean> {
        // Without HMS the client is never touched and the Single simply yields false.
        if (!HmsAvailability.isHmsAvailable(context)) return Single.just(false)

        try {
            return Single.create(SingleOnSubscribe<Boolean> { emitter ->
                geofencingClient.deleteGeofenceList(listOf(geofenceId))?.apply {
                    run {
                        addOnSuccessListener {
                            DefaultLogger.info("HMS", "Geofence has been unregistered", "Id" to geofenceId)
                            emitter.onSuccess(true)
                        }
                        addOnFailureListener {
                            emitter.onError(GeofenceException("Removing geofence failed", it))
                        }
                        addOnCanceledListener {
                            emitter.onSuccess(false)
                        }
                    }
                } ?: emitter.onSuccess(false)
            }).subscribeOn(Schedulers.cpuThread()).observeOn(Schedulers.cpuThread())
        } catch (e: Exception) {
            return Single.error(GeofenceException("Error occurred while removing geofence", e))
        }
    }
}
