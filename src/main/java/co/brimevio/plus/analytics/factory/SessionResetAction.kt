package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.goals.GoalRegistry
import co.brimevio.plus.utils.IdGenerator
import io.reactivex.functions.Action

internal class SessionResetAction(private val manager: SessionFlowManager) : Action {
    override fun run() {
        // Clearing previous flow of activities and starting a new session id
        manager.activities.clear()
        // The new session id is 16 generated characters long, matching the default in
        // SessionIdStore.
        manager.sessionIdProvider.sessionId = IdGenerator.generateId(16)
        GoalRegistry.activityFunnel.clear()
    }
}
