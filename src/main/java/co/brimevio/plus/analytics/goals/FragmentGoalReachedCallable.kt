/*
 * Builds a GoalReachedMessage for a reached fragment goal and posts it at SOON priority. Its
 * attributes and tags are derived from the goal name and its session id from the GoalContext. The
 * funnels are the activity funnel and the one registered under the fragment id, both read from
 * GoalRegistry when call runs.
 */
package co.brimevio.plus.analytics.goals

import co.brimevio.plus.analytics.goal.GoalType
import co.brimevio.plus.analytics.messages.upstream.GoalReachedMessage
import co.brimevio.plus.analytics.goalAttributes
import co.brimevio.plus.analytics.goalTags
import co.brimevio.plus.messaging.MessagePriority
import co.brimevio.plus.utils.log.DefaultLogger
import java.util.concurrent.Callable

/**
 * Consume fragment goal in GoalReachedMessage and send it upstream.
 */
class FragmentGoalReachedCallable(
        val checkCallable: FragmentGoalCheckCallable
) : Callable<Any> {

    override fun call() {
        val goalAttributes = checkCallable.goalData.goalName.goalAttributes()
        val goalTags = checkCallable.goalData.goalName.goalTags()
        // The !! relies on FragmentGoalCheckCallable, which creates this callable only after
        // finding a funnel for the same key. If that entry is removed before this runs, call
        // throws NullPointerException.
        val reachGoalMessage = GoalReachedMessage(checkCallable.goalContext.sessionIdProvider.sessionId, GoalType.FRAGMENT_REACH,
                checkCallable.goalData.goalId, goalAttributes, goalTags, GoalRegistry.activityFunnel, GoalRegistry.fragmentFunnels[checkCallable.fragmentId]!!)

        DefaultLogger.i("Analytics", "Goal", "Fragment goal has been reached",
                "Session Id" to checkCallable.goalContext.sessionIdProvider.sessionId)
        checkCallable.goalContext.postOffice.post(reachGoalMessage, MessagePriority.SOON)
    }
}
