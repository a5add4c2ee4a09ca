package co.brimevio.plus.analytics.tasks

import co.brimevio.plus.BrimevioLifecycle
import co.brimevio.plus.analytics.component.AnalyticsComponent
import co.brimevio.plus.analytics.factory.SessionFlowManager
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.task.TaskOptions
import co.brimevio.plus.utils.rx.subscribeAndLog

/**
 * Ends the user's session, unless the app is in the foreground again. Scheduled as [Options] when an
 * activity pauses, cancelled when one resumes.
 */
class SessionEndDetectorTask : Runnable {
    lateinit var sessionFlowManager: SessionFlowManager
    lateinit var brimevioLifecycle: BrimevioLifecycle

    override fun run() {
        ComponentLocator.getComponent(AnalyticsComponent::class.java)?.injectSessionEndDetectorTask(this) ?: return
        if (!brimevioLifecycle.isAppInForeground) sessionFlowManager.endSession().subscribeAndLog("Session")
    }

    object Options : TaskOptions {
        override fun newTask() = SessionEndDetectorTask()
    }
}
