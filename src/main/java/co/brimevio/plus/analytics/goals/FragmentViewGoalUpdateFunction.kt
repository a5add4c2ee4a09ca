/*
 * Maps a resolved View, cast from the input, to a Completable that runs ViewGoalUpdateCallable for
 * the stored goal when subscribed.
 */
package co.brimevio.plus.analytics.goals

import android.view.View
import io.reactivex.Completable
import io.reactivex.functions.Function

class FragmentViewGoalUpdateFunction(
        val goalData: ViewGoal) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return Completable.fromCallable(
                ViewGoalUpdateCallable(goalData, t as View))
    }
}
