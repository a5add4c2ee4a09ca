package co.brimevio.plus.analytics.goals

import androidx.fragment.app.Fragment
import co.brimevio.plus.analytics.GoalViewFinder
import io.reactivex.functions.Function

class FragmentViewGoalFunction(val fragment: Fragment)
    : Function<Any, Any> {
    /**
     * The input must be a ViewGoal. The view is resolved within the fragment rather
     * than an activity.
     */
    override fun apply(t: Any): Any {
        return GoalViewFinder.find(t as ViewGoal, fragment)
    }
}
