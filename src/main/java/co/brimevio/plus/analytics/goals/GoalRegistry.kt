/*
 * Shared mutable funnels: one activity list and fragment lists keyed by container id.
 */
package co.brimevio.plus.analytics.goals

object GoalRegistry {
    @JvmField
    var activityFunnel = mutableListOf<String>()
    @JvmField
    var fragmentFunnels = mutableMapOf<String, MutableList<String>>()
}
