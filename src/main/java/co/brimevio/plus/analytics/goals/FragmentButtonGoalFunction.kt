/*
 * Fragment counterpart of ButtonGoalFunction. It resolves the button's view inside the fragment,
 * binds the listener through ButtonGoalListenerBinder, and returns a Completable typed as Any.
 */
package co.brimevio.plus.analytics.goals

import androidx.fragment.app.Fragment
import io.reactivex.functions.Function

class FragmentButtonGoalFunction (
        val goalHandlers: GoalHandlers,
        val fragment: Fragment
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        val buttonGoal = t as ButtonClickGoalData
        return goalHandlers.getButtonViewData(buttonGoal)
                .map(FragmentViewGoalFunction(fragment))
                .doOnSuccess(ButtonGoalListenerBinder(goalHandlers, buttonGoal, fragment))
                .ignoreElement()
    }
}
