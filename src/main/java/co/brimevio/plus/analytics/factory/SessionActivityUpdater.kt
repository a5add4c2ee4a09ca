/*
 * Records an activity in the session flow: a new name is appended as a SessionActivity, while a
 * repeat of the last name only refreshes that entry's start time and saves it.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.session.SessionActivity
import io.reactivex.Completable
import java.util.concurrent.Callable

internal class SessionActivityUpdater(private val manager: SessionFlowManager, private val activityName: String, private val messageId: String?) : Callable<Any?> {
    override fun call(): Any? {
        // An empty list or a different last name means a new entry; for example, with flow [A, B],
        // activityName B takes the refresh branch, while C is appended.
        return if (manager.activities.isEmpty() ||
                manager.activities.last().name != activityName) {
            manager.activities.add(
                    SessionActivity(
                            activityName,
                            manager.clock.getThrottledTime(),
                            manager.clock.getThrottledTime(),
                            0L,
                            messageId = messageId
                    )
            )
        } else if (manager.activities.last().name == activityName) {
            // The same activity is shown again, so only its time is refreshed
            manager.activities.last().startTime = manager.clock.getThrottledTime()
            manager.activities.save()
            Unit
        } else Completable.complete()
    }
}
