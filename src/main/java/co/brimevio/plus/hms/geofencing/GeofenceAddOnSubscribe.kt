/*
 * Turns one HMS geofence-list creation into a Single<Boolean>. On subscribe it registers the
 * request against the manager's shared pending intent and maps the task outcome: true on success,
 * false on cancellation or when no task is returned, and a GeofenceException tagged with the
 * message id on failure.
 */
package co.brimevio.plus.hms.geofencing

import co.brimevio.plus.hms.geofence.GeofenceException
import co.brimevio.plus.messages.downstream.GeofenceMessage
import com.huawei.hms.location.GeofenceRequest
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class GeofenceAddOnSubscribe(
        private val geofenceManager: GeofenceManager,
        private val request: GeofenceRequest,
        private val message: GeofenceMessage
) : SingleOnSubscribe<Boolean> {

    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        // A null task ends the Single with false rather than an error.
        geofenceManager.geofencingClient
                .createGeofenceList(request, geofenceManager.geofencePendingIntent)?.apply {
                    run {
                        addOnSuccessListener {
                            emitter.onSuccess(true)
                        }
                        addOnFailureListener {
                            emitter.onError(GeofenceException("Adding or updating geofence failed - ${message.id}", it))
                        }
                        addOnCanceledListener {
                            emitter.onSuccess(false)
                        }
                    }
                } ?: emitter.onSuccess(false)
    }
}
