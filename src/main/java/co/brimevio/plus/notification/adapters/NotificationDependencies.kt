/*
 * Bundles the notification message, the Android context and the JSON provider that an action uses,
 * and looks up the notification component only when it is first needed.
 */
package co.brimevio.plus.notification.adapters

import android.content.Context
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.notification.actions.ActionException
import co.brimevio.plus.notification.component.NotificationComponent
import co.brimevio.plus.notification.messages.downstream.NotificationMessage

class NotificationDependencies(
        val notification: NotificationMessage,
        val context: Context,
        val moshi: JsonProvider
) {

    /**
     * The lookup runs on first access. If it returns null, that access throws ActionException, and
     * because lazy does not cache a thrown exception, a later access tries the lookup again.
     */
    val notifComponent: NotificationComponent by lazy {
        ComponentLocator.get(NotificationComponent::class.java)
                ?: throw ActionException("Unable to obtain Notification Component in action", null)
    }
}
