/*
 * Handles the PendingIntents that NotificationSender builds for a notification's body and for each
 * button. The service reads the message back from its JSON extra, has the notification component
 * inject its fields, and runs the body action or the tapped button's. It then reports the click
 * with the button index and stops itself after every start, whether or not there was any work.
 */
package co.brimevio.plus.notification

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.notification.actions.FallbackAction
import co.brimevio.plus.notification.adapters.NotificationDependencies
import co.brimevio.plus.notification.adapters.NotificationServices
import co.brimevio.plus.notification.component.NotificationComponent
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import co.brimevio.plus.utils.log.DefaultLogger

/**
 * Started by a tap on a notification or one of its buttons: takes the notification away, runs the
 * tapped action (a missing one opens the app) and reports the click upstream.
 */
class NotificationActionService : Service() {
    lateinit var moshi: JsonProvider
    lateinit var context: Context
    lateinit var notificationServices: NotificationServices
    lateinit var appInstallerHelper: AppInstallerHelper

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val component = ComponentLocator.find<NotificationComponent>()
        // When the component isn't registered or the intent is null, no field is injected and the
        // start only stops the service.
        if (intent != null && component != null) {
            component.injectActionService(this)
            // The message extra is required: both non-null assertions throw when it is absent or
            // its JSON reads as null.
            val message = moshi.adapterForClass(NotificationMessage::class.java).fromJson(intent.getStringExtra(EXTRA_MESSAGE)!!)!!
            // The sender puts -1 for a body tap, so any negative index becomes null and selects
            // the message's own action; 0 selects the first button.
            val button = intent.getIntExtra(EXTRA_BUTTON, -1).takeIf { it >= 0 }
            val action = (if (button == null) message.action else message.buttons[button].action) ?: FallbackAction()
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(message.notificationId)
            // A failing action is only logged, so the click below is still reported.
            try {
                action.execute(NotificationDependencies(message, context, moshi))
            } catch (e: Exception) {
                DefaultLogger.warn("Notification", "Notification action failed", e, "Id" to message.messageId)
            }
            component.notificationDependencies.notificationStatusReporter.report(message.messageId, NotificationStatus.CLICKED, button)
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        const val EXTRA_MESSAGE = "message"
        const val EXTRA_BUTTON = "button"
    }
}
