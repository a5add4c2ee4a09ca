/*
 * Removes the goals named in a RemoveGoalMessage by running a GoalsRemovalTask against the goal
 * handlers' store on the CPU scheduler, with the result handed to subscribeAndLog under the "Goal"
 * tag.
 */
package co.brimevio.plus.analytics.config

import co.brimevio.plus.analytics.goals.GoalsRemovalTask
import co.brimevio.plus.analytics.messages.downstream.RemoveGoalMessage
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.utils.rx.subscribeAndLog
import io.reactivex.Completable

internal class RemoveGoalHandler(val components: GoalComponents) : (RemoveGoalMessage) -> Unit {
    override fun invoke(message: RemoveGoalMessage) {
        val store = components.goalManager.store
        // invoke returns at once, and the removal runs asynchronously after subscription.
        Completable.fromCallable(GoalsRemovalTask(store, message.goalNames))
                .subscribeOn(cpuThread())
                .observeOn(cpuThread())
                .subscribeAndLog(arrayOf("Goal"))
    }
}
