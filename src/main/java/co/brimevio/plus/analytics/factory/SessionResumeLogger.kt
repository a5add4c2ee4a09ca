/*
 * Trace-logs that the session flow was updated on activity resume, reading the session id and the
 * last activity's name from the owning ActivitySessionHandler's manager.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Action

internal class SessionResumeLogger(private val owner: ActivitySessionHandler<*, *>) : Action {
    override fun run() {
        DefaultLogger.trace(
                "Session",
                "SessionFlow was updated due to activity resume",
                "Session Id" to owner.sessionManager.sessionIdProvider.sessionId,
                "Last Activity" to owner.sessionManager.activities.last().name
        )
    }
}
