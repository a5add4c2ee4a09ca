/*
 * Error-logs a failed session-flow update on fragment resume. It records the throwable, the
 * session id read through the owning FragmentSessionHandler, the fragment name and any
 * AnalyticsException data pairs.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.AnalyticsException
import co.brimevio.plus.analytics.SessionFragmentInfo
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Consumer

internal class FragmentSessionErrorHandler<T>(private val owner: FragmentSessionHandler<*, *>,
                                              private val fragment: SessionFragmentInfo) : Consumer<T> {
    /**
     * Unlike the activity-duration warning, this handler passes the throwable itself, so the value
     * is cast from T.
     */
    override fun accept(throwable: T) {
        DefaultLogger.error(
                "Session",
                "Error trying to update session flow on fragment resume",
                throwable as Throwable,
                "Session Id" to owner.sessionManager.sessionIdProvider.sessionId,
                "Fragment" to fragment.fragmentName,
                *((throwable as? AnalyticsException)?.data ?: emptyArray())
        )
    }
}
