/*
 * Trace-logs a finished activity-duration update. The session id comes from the owning
 * ActivityDurationHandler's manager, and the name and duration come from the last entry of that
 * manager's activities.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Action

internal class ActivityDurationLogger(private val owner: ActivityDurationHandler<*, *>) : Action {
    override fun run() {
        DefaultLogger.trace(
                "Session",
                "Activity duration was updated in the sessionFlow",
                "Session Id" to owner.sessionManager.sessionIdProvider.sessionId,
                "Activity" to owner.sessionManager.activities.last().name,
                "Duration" to owner.sessionManager.activities.last().duration
        )
    }
}
