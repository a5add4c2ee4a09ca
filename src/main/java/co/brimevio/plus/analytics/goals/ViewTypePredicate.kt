/*
 * Accepts a view whose class is the type of any ViewGoalType value or a subclass of that type.
 */
package co.brimevio.plus.analytics.goals

import android.view.View
import co.brimevio.plus.analytics.goal.ViewGoalType
import io.reactivex.functions.Predicate

object ViewTypePredicate : Predicate<View> {
    override fun test(t: View): Boolean {
        return ViewGoalType.values().any {
            it.type.java.isAssignableFrom(t.javaClass)
        }
    }
}
