/*
 * Error-logs a failed session-flow update on activity resume. It records the throwable, the
 * session id read through the owning ActivitySessionHandler and, for an AnalyticsException, its
 * data pairs.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.AnalyticsException
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Consumer

internal class SessionResumeErrorHandler<T>(private val owner: ActivitySessionHandler<*, *>) : Consumer<T> {
    override fun accept(throwable: T) {
        DefaultLogger.error(
                "Session",
                "Error trying to update session flow on activity resume",
                throwable as Throwable,
                "Session Id" to owner.sessionManager.sessionIdProvider.sessionId,
                *((throwable as? AnalyticsException)?.data ?: emptyArray())
        )
    }
}
