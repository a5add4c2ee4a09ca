/*
 * Debug-logs that the session reached a new fragment once a funnel update finished, tagging the
 * message with the session id and the fragment's name.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.SessionFragmentInfo
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Action

internal class FragmentFunnelLogger(private val owner: FragmentFunnelHandler<*, *>,
                                    private val fragment: SessionFragmentInfo) : Action {
    override fun run() {
        DefaultLogger.debug(
                "Session",
                "Reached a new fragment in session",
                "Session Id" to owner.sessionManager.sessionIdProvider.sessionId,
                "Fragment" to fragment.fragmentName
        )
    }
}
