/*
 * Error-to-value function: it logs the OAID fetch failure and its cause message at debug level,
 * then returns an empty string so the stream continues.
 */
package co.brimevio.plus.hms.location

import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.log.LogLevel
import io.reactivex.functions.Function

object OaidFallback : Function<Throwable, String> {
    override fun apply(t: Throwable): String {
        DefaultLogger.newWarnEntry()
                .addTags("HMS")
                .setLogLevel(LogLevel.DEBUG)
                .setMessage("Failed to fetch Huawei OAID")
                .putData("Cause", t.message)
                .submit()
        return ""
    }
}
