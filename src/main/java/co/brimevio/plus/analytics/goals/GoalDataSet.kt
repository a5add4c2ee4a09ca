package co.brimevio.plus.analytics.goals

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import co.brimevio.plus.analytics.SessionFragmentInfo
import co.brimevio.plus.analytics.goal.ActivityReachGoal
import co.brimevio.plus.analytics.messages.downstream.NewGoalMessage
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.utils.Config
import co.brimevio.plus.utils.DeviceInfo
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList

/** The goals the server set, kept in the SDK's store, with the values captured from their views. */
class GoalDataSet(context: Context, jsonProvider: JsonProvider, textResolver: GoalMessageTextResolver, config: Config) {
    private var stored by config.preference("analytics_goals", NewGoalMessage(), NewGoalMessage::class.java)
    val goals: MutableList<Goal> = CopyOnWriteArrayList(stored.run { activityReachGoals + fragmentReachGoals + buttonClickGoals })

    fun storeGoals(goals: List<Any>): Completable = Completable.fromAction { save() }

    fun save() {
        stored = NewGoalMessage(goals.filterIsInstance<ActivityReachGoal>(), goals.filterIsInstance<FragmentReachGoalData>(),
                goals.filterIsInstance<ButtonClickGoalData>())
    }

    /** Captures the values of the goal's views that are in the activity itself. */
    fun updateViewGoalValue(goalId: String, activity: Activity): Completable = Completable.concat(viewGoals(goalId)
            .filter { it.target == null }
            .map { capture(it, ActivityViewGoalFunction(activity), GoalViewTypePredicate, ViewGoalUpdateFunction(it)) })

    /** Captures the values of the goal's views that are in the fragment. */
    fun updateViewGoalValue(goalId: String, fragment: Fragment): Completable = Completable.concat(viewGoals(goalId)
            .filter(FragmentViewGoalPredicate(SessionFragmentInfo(fragment))::test)
            .map { capture(it, FragmentViewGoalFunction(fragment), ViewTypePredicate, FragmentViewGoalUpdateFunction(it)) })

    private fun viewGoals(goalId: String) = goals.filter { it.goalId == goalId }.flatMap { it.viewGoals }

    private fun capture(goal: ViewGoal, find: Function<Any, Any>, isGoalView: Predicate<View>, update: Function<Any, Any>) =
            Maybe.just<Any>(goal).map(find).filter { isGoalView.test(it as View) }.flatMapCompletable { update.apply(it) as Completable }
}

class GoalMessageTextResolver(deviceInfo: DeviceInfo)

/** Puts a goal the server sent in the store, in place of one of the same name. */
class GoalAddConsumer(private val store: GoalDataSet) : Consumer<Any> {
    override fun accept(goal: Any) {
        goal as Goal
        store.goals.removeAll { it.goalName == goal.goalName }
        store.goals.add(goal)
    }
}

/** Logs a goal once the store keeps it. */
class GoalStoredLogger(private val store: GoalDataSet) : Consumer<Any> {
    override fun accept(goal: Any) {
        DefaultLogger.debug("Goal", "Goal stored", "Name" to (goal as Goal).goalName, "Goals" to store.goals.size)
    }
}

class GoalsRemovalTask(private val store: GoalDataSet, private val goalNames: List<String>) : Callable<Any> {
    override fun call() {
        store.goals.removeAll { it.goalName in goalNames }
        store.save()
    }
}

/** Keeps the text the view shows as the view goal's value. */
class ViewGoalUpdateCallable(private val goal: ViewGoal, private val view: View) : Callable<Any> {
    override fun call() {
        goal.value = (view as TextView).text.toString()
    }
}
