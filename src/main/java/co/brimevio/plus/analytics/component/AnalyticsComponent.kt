/*
 * Declares what the analytics module's dependency graph hands out as read-only properties: the
 * Android context, event sending, configuration, JSON handling, goal components and handlers, and
 * session tracking and flow. Like AppComponent it extends Injectable. Its one method takes an
 * existing SessionEndDetectorTask so that the task can receive its dependencies from this
 * component.
 */
package co.brimevio.plus.analytics.component

import android.content.Context
import co.brimevio.plus.BrimevioConfig
import co.brimevio.plus.analytics.EventSender
import co.brimevio.plus.analytics.SessionTracker
import co.brimevio.plus.analytics.config.GoalComponents
import co.brimevio.plus.analytics.factory.SessionFlowManager
import co.brimevio.plus.analytics.goals.GoalHandlers
import co.brimevio.plus.analytics.tasks.SessionEndDetectorTask
import co.brimevio.plus.internal.Injectable
import co.brimevio.plus.internal.JsonProvider

/**
 * The interface to be implemented for dependency injection mechanism of the Analytics module
 */
interface AnalyticsComponent : Injectable {
    val context: Context
    val eventSender: EventSender
    val brimevioConfig: BrimevioConfig
    val jsonProvider: JsonProvider
    val goalComponents: GoalComponents
    val sessionTracker: SessionTracker
    val sessionFlowManager: SessionFlowManager
    val goalHandlers: GoalHandlers

    /**
     * Member injection: the task instance is passed in rather than created here, and nothing is
     * returned.
     */
    fun injectSessionEndDetectorTask(sessionEndDetectorTask: SessionEndDetectorTask)
}
