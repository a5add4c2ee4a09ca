/*
 * Cancels the pending session-end detector task whenever invoked, ignoring which activity it
 * receives; it undoes what SessionEndScheduler schedules.
 */
package co.brimevio.plus.analytics.factory

import android.app.Activity

import co.brimevio.plus.analytics.tasks.SessionEndDetectorTask

internal class SessionEndCanceller(private val sessionManager: SessionFlowManager) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        sessionManager.taskScheduler.cancelTask(SessionEndDetectorTask.Options)
    }
}
