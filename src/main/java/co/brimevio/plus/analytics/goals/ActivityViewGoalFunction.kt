package co.brimevio.plus.analytics.goals

import android.app.Activity
import co.brimevio.plus.analytics.GoalViewFinder
import io.reactivex.functions.Function

class ActivityViewGoalFunction (
        val activity: Activity
) : Function<Any, Any> {
    /**
     * The input must be a ViewGoal. The view is resolved against the activity.
     */
    override fun apply(t: Any): Any {
        return GoalViewFinder.find(t as ViewGoal, activity)
    }
}
