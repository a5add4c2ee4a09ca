/*
 * Logs a warning when an activity-duration update fails. It tags the warning with the current
 * session id and, only when the error is an AnalyticsException, spreads that exception's data
 * pairs in as extra fields.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.AnalyticsException
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Consumer

internal class ActivityDurationErrorHandler<T>(private val owner: ActivityDurationHandler<*, *>) : Consumer<T> {
    override fun accept(throwable: T) {
        DefaultLogger.warn(
                "Session",
                "Error trying to update activity duration in sessionFlow",
                "Session Id" to owner.sessionManager.sessionIdProvider.sessionId,
                *((throwable as? AnalyticsException)?.data ?: emptyArray())
        )
    }
}
