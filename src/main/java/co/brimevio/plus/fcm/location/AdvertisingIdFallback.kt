/*
 * Turns an advertising-id lookup error into an empty string after logging its message, so the
 * result matches the case with no Play Services.
 */
package co.brimevio.plus.fcm.location

import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.log.LogLevel
import io.reactivex.functions.Function

object AdvertisingIdFallback : Function<Throwable, String> {
    override fun apply(it: Throwable): String {
        DefaultLogger.newWarnEntry().tags("FCM").level(LogLevel.DEBUG).message("Failed to fetch Google AdvertisingID")
            .put("Cause", it.message).log()
        return ""
    }
}
