/*
 * Logs, as a warning with the message id, a notification that failed to build or show. The
 * constructor's arguments are not kept, and the factory builds a new handler from its providers on
 * every get().
 */
package co.brimevio.plus.notification

import android.content.Context
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import co.brimevio.plus.notification.util.NotificationContextHolder
import co.brimevio.plus.utils.log.DefaultLogger
import dagger.internal.Factory
import javax.inject.Provider

/** Takes a notification that could not be built or shown. */
class NotificationErrorHandler(context: Context, dataStore: NotificationDataStore, postOffice: PostOffice,
                               contextHolder: NotificationContextHolder, jsonProvider: JsonProvider) {
    /**
     * Only logs: nothing is reported upstream or retried, so that notification is simply not
     * shown.
     */
    fun onBuildFailed(message: NotificationMessage, error: Throwable) =
            DefaultLogger.warn("Notification", "Notification not shown", error, "Id" to message.messageId)
}

class NotificationErrorHandlerFactory(
        private val context: Provider<Context>, private val dataStore: Provider<NotificationDataStore>,
        private val postOffice: Provider<PostOffice>, private val contextHolder: Provider<NotificationContextHolder>,
        private val jsonProvider: Provider<JsonProvider>
) : Factory<NotificationErrorHandler> {
    override fun get() = NotificationErrorHandler(context.get(), dataStore.get(), postOffice.get(), contextHolder.get(), jsonProvider.get())
}
