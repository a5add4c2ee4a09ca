/*
 * An Action that logs the goal count and the goals at info level. It reads them from the
 * GoalDataSet when run, not when constructed.
 */
package co.brimevio.plus.analytics.goals

import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Action

class GoalsUpdatedLogger (val goalDataSet: GoalDataSet) : Action {
    override fun run() {
        DefaultLogger.i(
                "Analytics",
                "Goal",
                "Analytics goals have been updated",
                "Number of Goals" to goalDataSet.goals.size,
                "Goals" to goalDataSet.goals
        )
    }
}
