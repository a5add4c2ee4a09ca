package co.brimevio.plus.notification.tasks

import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.notification.NotificationController
import co.brimevio.plus.notification.NotificationErrorHandler
import co.brimevio.plus.notification.NotificationStatus
import co.brimevio.plus.notification.NotificationStatusReporter
import co.brimevio.plus.notification.component.NotificationComponent
import co.brimevio.plus.notification.messages.downstream.NotificationMessage

/**
 * Builds and shows the notification of a message's JSON and reports it published, or failed.
 * Its fields are filled by the component.
 */
class NotificationBuildTask(private val json: String) : Runnable {
    lateinit var notificationController: NotificationController
    lateinit var notificationErrorHandler: NotificationErrorHandler
    lateinit var notificationStatusReporter: NotificationStatusReporter
    lateinit var moshi: JsonProvider

    override fun run() {
        val message = moshi.adapterForClass(NotificationMessage::class.java).fromJson(json)!!
        try {
            notificationController.show(message)
            notificationStatusReporter.report(message.messageId, NotificationStatus.PUBLISHED)
        } catch (e: Exception) {
            notificationErrorHandler.onBuildFailed(message, e)
            notificationStatusReporter.report(message.messageId, NotificationStatus.FAILED)
        }
    }

    companion object {
        /** Runs the task for [json] on the IO threads, its images being fetched there. */
        fun start(json: String) {
            val task = NotificationBuildTask(json)
            ComponentLocator.find<NotificationComponent>()!!.injectBuildTask(task)
            Schedulers.io().scheduleDirect(task)
        }
    }
}
