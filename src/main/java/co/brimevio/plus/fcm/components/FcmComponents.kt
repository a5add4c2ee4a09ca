package co.brimevio.plus.fcm.components

import co.brimevio.plus.fcm.FcmCourier
import co.brimevio.plus.fcm.FcmMessageProcessor
import co.brimevio.plus.fcm.FcmMessageReceiverFactory
import co.brimevio.plus.fcm.FcmNotifier
import co.brimevio.plus.fcm.FcmStatusTracker
import co.brimevio.plus.fcm.FcmTokenManager
import co.brimevio.plus.fcm.geofencing.GeofenceManager
import co.brimevio.plus.internal.Injectable

/**
 * The members exposed from the FCM module's dependency graph, as FcmComponentImpl builds them.
 */
interface FcmComponents: Injectable {
    val config: FcmTokenManager
    val receiver: FcmMessageReceiverFactory
    val messageHandler: FcmMessageProcessor
    val geofenceManager: GeofenceManager
    val courier: FcmCourier
    val settings: FcmStatusTracker
    val playServicesChecker: FcmNotifier
}
