/*
 * Trace-logs that a fragment's duration was updated, naming the session id from the owning
 * FragmentDurationHandler's manager and the fragment name captured when the handler built this
 * action.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.SessionFragmentInfo
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Action

internal class FragmentDurationLogger(private val owner: FragmentDurationHandler<*, *>,
                                      private val fragment: SessionFragmentInfo) : Action {
    override fun run() {
        DefaultLogger.trace(
                "Session",
                "Fragment duration was updated in the sessionFlow",
                "Session Id" to owner.sessionManager.sessionIdProvider.sessionId,
                "Fragment" to fragment.fragmentName
        )
    }
}
