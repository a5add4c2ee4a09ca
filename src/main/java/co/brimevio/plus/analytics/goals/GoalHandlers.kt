/*
 * Runs the goal checks as screens resume and pause. Each check picks the stored goals of the
 * current activity by class name. Values are captured from the goal's views before an
 * activity-reach goal is sent, so the message carries fresh values. Button goals outside fragments
 * are bound on activity resume, and those tied to a fragment are bound on that fragment's resume.
 */
package co.brimevio.plus.analytics.goals

import android.app.Activity
import co.brimevio.plus.analytics.ScreenLifecycle
import co.brimevio.plus.analytics.goal.ActivityReachGoal
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.utils.rx.subscribeAndLog
import co.brimevio.plus.utils.rx.subscribeWithTags
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * Checks the stored goals as the app's screens resume and pause ([ScreenLifecycle]): an activity or
 * fragment reached, the tracking listener on a goal's button, and the goals' view values captured
 * when a screen pauses.
 */
class GoalHandlers(
        private val lifecycle: ScreenLifecycle,
        private val activityReachHandler: ActivityReachGoalSender,
        val fragmentReachHandler: GoalContext,
        val buttonClickHandler: ButtonClickGoalSender,
        val store: GoalDataSet,
        jsonProvider: JsonProvider
) {
    /**
     * Wraps only the button's view id in a ViewGoal with no target. Its value stays null until
     * something captures it.
     */
    fun getButtonViewData(goal: ButtonClickGoalData): Maybe<ViewGoal> = Maybe.just(ViewGoal(goal.viewId))

    /**
     * Every call adds another four subscriptions, so a second call would handle each lifecycle
     * event twice.
     */
    fun start() {
        lifecycle.activityResumed.subscribeWithTags("Goal") { activity ->
            goalsOf<ActivityReachGoal>(activity).forEach {
                // andThen runs the send only after the capture completes. The message then reads
                // the values just captured through goal.attributes().
                store.updateViewGoalValue(it.goalId, activity).andThen(activityReachHandler.handle(it)).subscribeAndLog("Goal")
            }
            goalsOf<ButtonClickGoalData>(activity).filter { it.fragmentName == null }.forEach {
                (ButtonGoalFunction(this, activity).apply(it) as Completable).subscribeAndLog("Goal")
            }
        }
        lifecycle.activityPaused.subscribeWithTags("Goal") { activity ->
            goalsOf<Goal>(activity).forEach {
                // Errors are passed to ActivityPauseErrorConsumer and then dropped, so one failed
                // capture ends quietly instead of erroring the subscription.
                store.updateViewGoalValue(it.goalId, activity).doOnError(ActivityPauseErrorConsumer(activity)).onErrorComplete().subscribe()
            }
        }
        // A goal is reached only when its fragmentClassName equals the resumed fragment's name.
        lifecycle.fragmentResumed.subscribeWithTags("Goal") { (fragment, info) ->
            goalsOf<FragmentReachGoalData>(fragment.activity).filter { it.fragmentClassName == info.fragmentName }.forEach {
                (FragmentGoalFunction(this, fragment, info).apply(it) as Completable).subscribeAndLog("Goal")
            }
            goalsOf<ButtonClickGoalData>(fragment.activity).filter { it.fragmentName == info.fragmentName }.forEach {
                (FragmentButtonGoalFunction(this, fragment).apply(it) as Completable).subscribeAndLog("Goal")
            }
        }
        // Runs for every goal of the host activity. updateViewGoalValue then keeps only the views
        // whose target matches this fragment.
        lifecycle.fragmentPaused.subscribeWithTags("Goal") { (fragment, _) ->
            goalsOf<Goal>(fragment.activity).forEach { store.updateViewGoalValue(it.goalId, fragment).subscribeAndLog("Goal") }
        }
    }

    /**
     * Compares against the activity's simple class name. With a null activity the right side is
     * null, and activityName is non-null, so nothing matches.
     */
    private inline fun <reified T : Goal> goalsOf(activity: Activity?) =
            store.goals.filterIsInstance<T>().filter { it.activityName == activity?.javaClass?.simpleName }
}
