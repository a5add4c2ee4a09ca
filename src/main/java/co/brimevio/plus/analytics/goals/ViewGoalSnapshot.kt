/*
 * Abstract description of one view: its ids, goal type, and the set of view goals attached to it.
 */
package co.brimevio.plus.analytics.goals

import co.brimevio.plus.analytics.goal.GoalType

abstract class ViewGoalSnapshot {
    abstract val viewId: String
    abstract val viewGoals: Set<ViewGoal>
    abstract val fragmentContainerId: String
    abstract val goalType: GoalType
}
