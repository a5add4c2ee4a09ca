package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.SessionFragmentInfo
import co.brimevio.plus.analytics.goals.GoalRegistry
import java.util.concurrent.Callable

internal class ActivityEntryAdder<V>(private val entry: SessionFragmentInfo) : Callable<Any> {
    override fun call(): Any? {
        // Adds the activity to the funnel's existing list, or creates a one-item list when the
        // funnel name has no entry yet.
        return GoalRegistry.goalFunnels[entry.funnelName]?.let {
            it.add(entry.activityName)
        } ?: GoalRegistry.goalFunnels.put(entry.funnelName,
                mutableListOf(entry.activityName))

    }
}
