/*
 * Error consumer that logs any Throwable it receives under the HMS tag.
 */
package co.brimevio.plus.hms.location

import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Consumer

internal object LocationErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        DefaultLogger.error("HMS", t)
    }
}
