/*
 * Matches only ViewGoals that have no target and have the given viewId; any other input throws
 * ClassCastException.
 */
package co.brimevio.plus.analytics.goals

import io.reactivex.functions.Predicate

class ViewIdPredicate(val viewId: String) : Predicate<Any> {
    override fun test(t: Any): Boolean {
        t as ViewGoal
        return t.target == null && t.viewId == viewId
    }
}
