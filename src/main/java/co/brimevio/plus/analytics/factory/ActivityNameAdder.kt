/*
 * When called, resets the fragment funnels to an empty map and appends the activity name to the
 * activity funnel.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.goals.GoalRegistry
import java.util.concurrent.Callable

internal class ActivityNameAdder(private val name: String) : Callable<Any> {
    override fun call(): Any {
        GoalRegistry.fragmentFunnels = mutableMapOf()
        return GoalRegistry.activityFunnel.add(name)
    }
}
