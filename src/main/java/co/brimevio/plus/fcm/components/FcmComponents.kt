/*
 * Declares the objects other code pulls from the FCM module as read-only properties on an
 * Injectable; implementers build each one, and callers only read them.
 */
package co.brimevio.plus.fcm.components

import co.brimevio.plus.fcm.FcmCommandHandler
import co.brimevio.plus.fcm.FcmCourier
import co.brimevio.plus.fcm.FcmGeoProvider
import co.brimevio.plus.fcm.FcmManifest
import co.brimevio.plus.fcm.FcmMessageReceiver
import co.brimevio.plus.fcm.FcmTokenProvider
import co.brimevio.plus.fcm.geofencing.GeofenceManager
import co.brimevio.plus.internal.Injectable

/**
 * The members exposed from the FCM module's dependency graph, as FcmComponentImpl builds them.
 */
interface FcmComponents: Injectable {
    val manifest: FcmManifest
    val receiver: FcmMessageReceiver
    val geoProvider: FcmGeoProvider
    /**
     * Also holds the geofencing client and pending intent used when geofences are removed.
     */
    val geofenceManager: GeofenceManager
    val courier: FcmCourier
    val tokenProvider: FcmTokenProvider
    val commandHandler: FcmCommandHandler
}
