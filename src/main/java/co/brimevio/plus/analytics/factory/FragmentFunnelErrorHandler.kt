/*
 * Error-logs a failure while adding a fragment to the funnel. It records the throwable, the
 * session id read through the owning FragmentFunnelHandler, the fragment name and any
 * AnalyticsException data.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.AnalyticsException
import co.brimevio.plus.analytics.SessionFragmentInfo
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Consumer

internal class FragmentFunnelErrorHandler<T>(private val owner: FragmentFunnelHandler<*, *>,
                                             private val fragment: SessionFragmentInfo) : Consumer<T> {
    /**
     * Only an AnalyticsException contributes extra pairs; any other error adds an empty array to
     * the spread.
     */
    override fun accept(throwable: T) {
        DefaultLogger.error(
                "Session",
                "Error trying to update funnel on new fragment resume",
                throwable as Throwable,
                "Session Id" to owner.sessionManager.sessionIdProvider.sessionId,
                "Fragment" to fragment.fragmentName,
                *((throwable as? AnalyticsException)?.data ?: emptyArray())
        )
    }

}
