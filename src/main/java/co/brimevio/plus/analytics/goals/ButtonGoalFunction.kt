/*
 * Turns a ButtonClickGoalData into a Completable. It looks up the button's view data, resolves the
 * view in the activity, and on success passes the view to ButtonGoalListenerSetter. The returned
 * Any must be treated as a Completable.
 */
package co.brimevio.plus.analytics.goals

import android.app.Activity
import io.reactivex.functions.Function

class ButtonGoalFunction(
        val goalHandlers: GoalHandlers,
        val activity: Activity
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        val buttonGoal = t as ButtonClickGoalData
        return goalHandlers.getButtonViewData(buttonGoal)
                .map(ActivityViewGoalFunction(activity))
                .doOnSuccess(ButtonGoalListenerSetter(goalHandlers, buttonGoal, activity))
                .ignoreElement()
    }
}
