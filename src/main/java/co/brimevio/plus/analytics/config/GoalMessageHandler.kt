package co.brimevio.plus.analytics.config

import co.brimevio.plus.analytics.goals.GoalAddConsumer
import co.brimevio.plus.analytics.goals.GoalStoredLogger
import co.brimevio.plus.analytics.goals.GoalsUpdatedLogger
import co.brimevio.plus.analytics.messages.downstream.NewGoalMessage
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.utils.rx.subscribeAndLog
import io.reactivex.Observable

/**
 * Activity-reach, fragment-reach and button-click goals are merged into one list so that a single
 * pass adds them, stores them all, then updates each one, in that order.
 */
internal class GoalMessageHandler(val components: GoalComponents) : (NewGoalMessage) -> Unit {
    override fun invoke(message: NewGoalMessage) {
        val goals = ArrayList<Any>()
        goals.addAll(message.activityReachGoals)
        goals.addAll(message.fragmentReachGoals)
        goals.addAll(message.buttonClickGoals)
        val store = components.goalManager.store
        // Storing waits until every element has been added, and the update pass starts only after
        // storing completes; errors are logged under the "Goal" tag.
        Observable.fromIterable(goals)
                .observeOn(cpuThread())
                .subscribeOn(cpuThread())
                .doOnNext(GoalAddConsumer(store))
                .ignoreElements()
                .andThen(store.storeGoals(goals))
                .andThen(Observable.fromIterable(goals)
                        .doOnNext(GoalStoredLogger(store))
                        .ignoreElements())
                .doOnComplete(GoalsUpdatedLogger(store))
                .subscribeAndLog(arrayOf("Goal"))
    }
}
