package co.brimevio.plus.analytics.goals

import co.brimevio.plus.analytics.SessionFragmentInfo
import io.reactivex.functions.Predicate

class FragmentViewGoalPredicate(
        val sessionFragmentInfo: SessionFragmentInfo
) : Predicate<Any> {
    override fun test(t: Any): Boolean {
        t as ViewGoal
        // Goals with no target belong to the activity and never match a fragment.
        val target = t.target
                ?: return false

        // The container must match and the fragment must be either the target itself or its
        // parent.
        return (target.fragmentContainerId == sessionFragmentInfo.fragmentContainerId
                && (target.fragmentName == sessionFragmentInfo.fragmentName || target.parentName == sessionFragmentInfo.fragmentName))
    }
}
