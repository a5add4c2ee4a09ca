/*
 * Error-logs a failed fragment-duration update with the throwable itself, the session id, the
 * fragment's name and, when the error is an AnalyticsException, that exception's data pairs.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.AnalyticsException
import co.brimevio.plus.analytics.SessionFragmentInfo
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Consumer

internal class FragmentDurationErrorHandler<T>(private val owner: FragmentDurationHandler<*, *>,
                                               private val fragment: SessionFragmentInfo) : Consumer<T> {
    /**
     * The value is cast to Throwable so the logger records it, unlike the activity-duration
     * warning, which omits the throwable.
     */
    override fun accept(throwable: T) {
        DefaultLogger.error(
                "Session",
                "Error trying to update fragment duration in sessionFlow",
                throwable as Throwable,
                "Session Id" to owner.sessionManager.sessionIdProvider.sessionId,
                "Fragment" to fragment.fragmentName,
                *((throwable as? AnalyticsException)?.data ?: emptyArray())
        )
    }
}
