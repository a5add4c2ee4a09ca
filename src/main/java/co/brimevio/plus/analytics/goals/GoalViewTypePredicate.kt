/*
 * Accepts a view when, for any ViewGoalType value, that value's type is the view's class or one of
 * its superclasses.
 */
package co.brimevio.plus.analytics.goals

import android.view.View
import co.brimevio.plus.analytics.goal.ViewGoalType
import io.reactivex.functions.Predicate

object GoalViewTypePredicate : Predicate<View> {
    override fun test(t: View): Boolean = ViewGoalType.values().any {
        it.type.java.isAssignableFrom(t.javaClass)
    }
}
