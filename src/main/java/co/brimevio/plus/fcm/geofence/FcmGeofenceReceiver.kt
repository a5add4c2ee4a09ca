/*
 * Runs the broadcast's work on the SDK's queue. It finds the registered FCM components, reads the
 * GeofencingEvent from the intent and pushes each triggering geofence's request id into the
 * geofence manager's updates relay. Errors, including a missing FCM module, are logged and
 * dropped.
 */
package co.brimevio.plus.fcm.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import co.brimevio.plus.fcm.components.FcmComponents
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.utils.log.DefaultLogger
import com.google.android.gms.location.GeofencingEvent

/**
 * Receives the geofence events Play services sends through the geofence PendingIntent and hands
 * the triggered geofences' ids to the geofence event stream.
 */
class FcmGeofenceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent carries no event and is ignored before anything is queued.
        if (intent == null) return
        Schedulers.enqueue {
            try {
                val components = ComponentLocator.find<FcmComponents>() ?: throw ComponentNotAvailableException("fcm")
                val event = GeofencingEvent.fromIntent(intent)
                if (event.hasError()) {
                    DefaultLogger.w("FCM", "Error received in geofence service: ${event.errorCode}")
                    return@enqueue
                }
                // One id is pushed per triggering geofence, so an event for two geofences emits
                // two ids.
                event.triggeringGeofences.forEach { components.geofenceManager.updates.accept(it.requestId) }
            } catch (e: Exception) {
                DefaultLogger.e("FCM", e)
            }
        }
    }
}
