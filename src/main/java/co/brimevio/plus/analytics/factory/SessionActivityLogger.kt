package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.goals.GoalRegistry
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Action

internal class SessionActivityLogger(private val handler: ActivityResumeHandler) : Action {
    override fun run() {
        // This assumes the activity funnel is not empty; it runs after ActivityNameAdder has
        // appended the current activity name.
        DefaultLogger.d("Session", "Reached a new activity in session",
                "Session Id" to handler.manager.sessionIdProvider.sessionId,
                "Activity" to GoalRegistry.activityFunnel.last())
    }
}
