/*
 * For a FragmentReachGoalData, builds a Completable that first updates the goal's view value for
 * the fragment and then checks whether the fragment goal was reached. The debug line is logged
 * when apply is called, before anything has been subscribed.
 */
package co.brimevio.plus.analytics.goals

import androidx.fragment.app.Fragment
import co.brimevio.plus.analytics.SessionFragmentInfo
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.Completable
import io.reactivex.functions.Function

class FragmentGoalFunction(
        val goalHandlers: GoalHandlers,
        val fragment: Fragment,
        val sessionFragmentInfo: SessionFragmentInfo
) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        val fragmentReachGoalData = t as FragmentReachGoalData
        // First, update viewGoals
        val updater = goalHandlers.store.updateViewGoalValue(fragmentReachGoalData.goalId, fragment)

        // Then, check whether the fragment goal has been reached
        DefaultLogger.d("Analytics", "Goal", "Checking whether Fragment goal has been reached")
        // defer creates the check only when the chain is subscribed after the updater, so
        // GoalRegistry funnels are read at that moment. The container id is passed as the funnel
        // key; for example, container "main" looks up fragmentFunnels["main"].
        val checker = Completable.defer(FragmentGoalCheckCallable(goalHandlers.fragmentReachHandler, fragmentReachGoalData,
                sessionFragmentInfo.fragmentContainerId))
                .subscribeOn(cpuThread())

        return updater.andThen(checker)
    }
}
