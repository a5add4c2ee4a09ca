/*
 * Groups the post office and session id store used to post GoalReachedMessages.
 */
package co.brimevio.plus.analytics.goals

import co.brimevio.plus.analytics.factory.SessionIdStore
import co.brimevio.plus.messaging.PostOffice

class GoalContext(
        val postOffice: PostOffice,
        val sessionIdProvider: SessionIdStore
)
