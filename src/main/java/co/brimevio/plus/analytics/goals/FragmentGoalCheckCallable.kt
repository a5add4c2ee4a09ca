package co.brimevio.plus.analytics.goals

import co.brimevio.plus.analytics.AnalyticsException
import co.brimevio.plus.analytics.isFragmentGoal
import co.brimevio.plus.analytics.isFragmentInFunnel
import io.reactivex.Completable
import java.util.concurrent.Callable

/**
 * Creates a completable which sends a goal-reached message if the fragment goal has been reached.
 */
class FragmentGoalCheckCallable(
        val goalContext: GoalContext,
        val goalData: FragmentReachGoalData,
        val fragmentId: String
) : Callable<Completable> {

    /**
     * A goal that is not a fragment goal, or a fragment outside its funnel, completes without
     * sending anything. A missing funnel is reported as an error rather than completing silently.
     */
    override fun call(): Completable {
        return when {
            // Check if this fragment is a goal
            !goalData.goalName.isFragmentGoal -> Completable.complete()
            else -> {
                // Check if this fragment is in the funnel or not
                val goalFunnel = GoalRegistry.fragmentFunnels[fragmentId]
                        ?: return Completable.error(AnalyticsException(
                                "Getting fragmentReachGoal fragment's funnel failed. The value is null",
                                "Key" to fragmentId))

                if (!goalData.fragmentClassName.isFragmentInFunnel(goalFunnel)) Completable.complete()
                else Completable.fromCallable(FragmentGoalReachedCallable(this))
            }
        }
    }
}
