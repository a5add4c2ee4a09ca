package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.SessionFragmentInfo
import co.brimevio.plus.analytics.goals.GoalRegistry
import java.util.concurrent.Callable

internal class FragmentFunnelAdder(private val entry: SessionFragmentInfo) : Callable<Any> {
    override fun call(): Any? {
        // Adds the fragment to its container's funnel, or creates a one-item funnel when the
        // container has none yet.
        return GoalRegistry.fragmentFunnels[entry.fragmentContainerId]?.let {
            it.add(entry.fragmentName)
        } ?: GoalRegistry.fragmentFunnels.put(entry.fragmentContainerId,
                mutableListOf(entry.fragmentName))

    }
}
