/*
 * Bundles the post office and goal handlers that goal message handlers share.
 */
package co.brimevio.plus.analytics.config

import co.brimevio.plus.analytics.goals.GoalHandlers
import co.brimevio.plus.messaging.PostOffice

class GoalComponents(
        val postOffice: PostOffice,
        val goalManager: GoalHandlers
)
