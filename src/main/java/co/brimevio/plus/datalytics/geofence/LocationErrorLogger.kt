package co.brimevio.plus.datalytics.geofence

import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.log.LogLevel

/**
 * The throwable is not attached to the entry, so the cause is absent from the log.
 */
object LocationErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        DefaultLogger.newWarnEntry()
                .setLevel(LogLevel.TRACE)
                .setMessage("Failed to fetch location")
                .setTags("Datalytics")
                .submit()
    }
}
