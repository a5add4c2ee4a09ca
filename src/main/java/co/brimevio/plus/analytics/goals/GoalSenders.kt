/*
 * Turns a reached activity-reach or button-click goal into a deferred Completable. When run, it
 * logs the goal and posts a GoalReachedMessage for the current session id at SOON priority.
 */
package co.brimevio.plus.analytics.goals

import co.brimevio.plus.analytics.factory.SessionIdStore
import co.brimevio.plus.analytics.goal.ActivityReachGoal
import co.brimevio.plus.analytics.goal.GoalType
import co.brimevio.plus.analytics.messages.upstream.GoalReachedMessage
import co.brimevio.plus.messaging.MessagePriority
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.Completable

/** Sends activity-reach goals upstream. */
class ActivityReachGoalSender(private val postOffice: PostOffice, private val sessionIdProvider: SessionIdStore) {
    /**
     * Nothing is posted when handle returns, only when the Completable is subscribed. Each
     * subscription posts once more.
     */
    fun handle(goal: ActivityReachGoal) = postGoal(postOffice, sessionIdProvider, GoalType.ACTIVITY_REACH, goal)
}

/** Sends button-click goals upstream. */
class ButtonClickGoalSender(private val postOffice: PostOffice, private val sessionIdProvider: SessionIdStore) {
    fun handle(goal: ButtonClickGoalData) = postGoal(postOffice, sessionIdProvider, GoalType.BUTTON_CLICK, goal)
}

/**
 * The session id is read inside the action, so it is the id current when the Completable runs, not
 * when it was made.
 */
private fun postGoal(postOffice: PostOffice, sessionIdProvider: SessionIdStore, type: GoalType, goal: Goal) = Completable.fromAction {
    DefaultLogger.i("Analytics", "Goal", "Goal has been reached", "Type" to type, "Session Id" to sessionIdProvider.sessionId)
    // The message takes the goal's id, tags and captured view values at this moment, and takes the
    // activity funnel from GoalRegistry.
    postOffice.post(GoalReachedMessage(sessionIdProvider.sessionId, type, goal), MessagePriority.SOON)
}
