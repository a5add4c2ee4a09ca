/*
 * Receives geofence broadcasts from the HMS location SDK and passes the unique id of each geofence
 * in the event to the geofence manager's id relay. A null intent is logged and dropped. Otherwise
 * a job is queued on Schedulers. The job looks up HmsDependencies, parses GeofenceData from the
 * intent, and logs the error code of a failed event. Exceptions from the job or from queuing it
 * are logged and not rethrown.
 */
package co.brimevio.plus.hms.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import co.brimevio.plus.hms.component.HmsDependencies
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.log.LogLevel
import com.huawei.hms.location.GeofenceData

/**
 * BroadcastReceiver that receives intents from HMS Sdk for geofence entity
 */
class HmsGeofenceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            DefaultLogger.warn
                    .useLogCatLevel(LogLevel.DEBUG)
                    .withTag("HMS")
                    .message("Null intent was received in Geofence")
                    .log()
            return
        }
        try {
            // Parsing and relaying run on the Brimevio scheduler, not on the broadcast thread; the
            // outer catch only covers failures to enqueue.
            Schedulers.enqueue {
                try {
                    DefaultLogger.debug
                            .useLogCatLevel(LogLevel.DEBUG)
                            .withTag("HMS")
                            .message("Geofence received")
                            .log()
                    // If the hms component is not registered, this throws. The catch below logs
                    // it, so no ids reach the relay.
                    val hmsDependencies = ComponentLocator.find<HmsDependencies>() ?: throw ComponentNotAvailableException("hms")
                    val geofencingEvent = GeofenceData.getDataFromIntent(intent)
                    if (geofencingEvent.isFailure) {
                        DefaultLogger.w("HMS", "Error received in geofence service: ${geofencingEvent.errorCode}")
                        return@enqueue
                    }
                    // Each geofence in the converted list gives one id to the relay, in list
                    // order. An empty list relays nothing.
                    geofencingEvent.convertingGeofenceList.forEach {
                        hmsDependencies.geofenceManager.idRelay.accept(it.uniqueId)
                    }
                } catch (e: Exception) {
                    DefaultLogger.e("HMS", e)
                }
            }
        } catch (e: Throwable) {
            DefaultLogger.e("HMS", e)
        }
    }
}
