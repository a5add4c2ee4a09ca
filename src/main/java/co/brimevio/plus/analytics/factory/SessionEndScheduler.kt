/*
 * Schedules the session-end detector task on each emission, with a delay read from internal
 * configuration.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.tasks.SessionEndDetectorTask
import co.brimevio.plus.utils.TimeUtils
import io.reactivex.functions.Consumer

internal class SessionEndScheduler<T>(private val sessionManager: SessionFlowManager) : Consumer<T> {
    override fun accept(t: T) {
        // A non-negative session_end_threshold is taken as milliseconds, so 3000 gives
        // TimeUtils.millis(3000). A missing key, which yields the default of -1, or any negative
        // value falls back to eight seconds.
        val sessionEndDuration =
                sessionManager.internalConfig.getLong("session_end_threshold", -1L)
                        .takeIf { it >= 0 }?.let { TimeUtils.millis(it) }
                        ?: TimeUtils.seconds(8L)

        sessionManager.taskScheduler.scheduleTask(SessionEndDetectorTask.Options, duration = sessionEndDuration)
    }
}
