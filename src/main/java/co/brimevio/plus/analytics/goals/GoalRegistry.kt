package co.brimevio.plus.analytics.goals

/**
 * Shared mutable state that every goal check reads. Funnels are keyed by fragment container id,
 * and a missing key makes fragment goal checks fail.
 */
object GoalRegistry {
    @JvmField
    var goalList = mutableListOf<String>()
    @JvmField
    var goalFunnels = mutableMapOf<String, MutableList<String>>()
}
