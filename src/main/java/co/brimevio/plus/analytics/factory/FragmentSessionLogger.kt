/*
 * Trace-logs that the session flow was updated after a fragment resumed, with the session id from
 * the owning FragmentSessionHandler's manager and the fragment name captured at construction.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.SessionFragmentInfo
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Action

internal class FragmentSessionLogger(private val owner: FragmentSessionHandler<*, *>,
                                     private val fragment: SessionFragmentInfo): Action {
    override fun run() {
        DefaultLogger.trace(
                "Session",
                "SessionFlow was updated due to fragment resume",
                "Session Id" to owner.sessionManager.sessionIdProvider.sessionId,
                "Fragment" to fragment.fragmentName
        )
    }
}
