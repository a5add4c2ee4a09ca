/*
 * Logs any location error at error level under the FCM tag.
 */
package co.brimevio.plus.fcm.location

import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Consumer

object LocationErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        DefaultLogger.error("FCM", it)
    }
}
