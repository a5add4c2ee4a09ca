package co.brimevio.plus.analytics.goals

import co.brimevio.plus.analytics.goal.ActivityReachGoalJsonAdapter
import com.squareup.moshi.Moshi

/**
 * Creates the Moshi JSON adapter for activity reach goals.
 */
object ActivityReachGoalAdapterFactory
    : (Moshi) -> ActivityReachGoalJsonAdapter {
    // A new adapter is built for each call with the given Moshi instance.
    override fun invoke(moshi: Moshi) = ActivityReachGoalJsonAdapter(moshi)
}
