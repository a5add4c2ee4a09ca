/*
 * Maps a resolved View to a Completable that runs ViewGoalUpdateCallable for this goal when
 * subscribed.
 */
package co.brimevio.plus.analytics.goals

import android.view.View
import io.reactivex.Completable
import io.reactivex.functions.Function

class ViewGoalUpdateFunction(
        val goalData: ViewGoal) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return Completable.fromCallable(
                ViewGoalUpdateCallable(goalData, t as View))
    }
}
