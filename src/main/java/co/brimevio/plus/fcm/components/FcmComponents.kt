package co.brimevio.plus.fcm.components

import co.brimevio.plus.fcm.FcmCourier
import co.brimevio.plus.fcm.FcmCourierClient
import co.brimevio.plus.fcm.FcmMessageProcessor
import co.brimevio.plus.fcm.FcmMessageReceiver
import co.brimevio.plus.fcm.FcmNotifier
import co.brimevio.plus.fcm.FcmTokenRefresher
import co.brimevio.plus.fcm.geofencing.GeofenceManager
import co.brimevio.plus.internal.Injectable

/**
 * The function names do not match the types they return, so callers should go by the return type
 * and not by the name.
 */
interface FcmComponents: Injectable {
    fun config(): FcmCourierClient
    fun receiver(): FcmMessageReceiver
    fun messageHandler(): FcmMessageProcessor
    fun geofenceManager(): GeofenceManager
    fun courier(): FcmCourier
    fun settings(): FcmTokenRefresher
    fun playServicesChecker(): FcmNotifier
}
