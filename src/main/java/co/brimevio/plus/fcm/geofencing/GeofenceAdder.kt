package co.brimevio.plus.fcm.geofencing

import co.brimevio.plus.fcm.geofence.GeofenceException
import co.brimevio.plus.messages.downstream.GeofenceMessage
import com.google.android.gms.location.GeofencingRequest
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * A cancelled task is reported as false rather than as an error. The message is used only to put
 * its id in the error text.
 */
class GeofenceAdder(val manager: GeofenceManager, val request: GeofencingRequest, val message: GeofenceMessage): SingleOnSubscribe<Boolean> {
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        // Add geofence to GeofencingClient
        manager.geofencingClient.addGeofences(request, manager.geofencePendingIntent).run {
            addOnSuccessListener {
                emitter.onSuccess(true)
            }
            addOnFailureListener { ex ->
                emitter.onError(GeofenceException("Adding or updating geofence failed - ${message.id}", ex))
            }
            addOnCanceledListener {
                emitter.onSuccess(false)
            }
        }
    }

}
