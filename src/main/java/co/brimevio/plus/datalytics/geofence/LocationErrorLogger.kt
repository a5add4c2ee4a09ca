package co.brimevio.plus.datalytics.geofence

import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.log.LogLevel

/**
 * Logs a failed location fetch with its cause, at TRACE level.
 */
object LocationErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        DefaultLogger.newWarnEntry()
                .withAlternateLevel(LogLevel.TRACE)
                .setMessage("Failed to fetch location")
                .setThrowable(throwable)
                .addTags("Datalytics")
                .submit()
    }
}
