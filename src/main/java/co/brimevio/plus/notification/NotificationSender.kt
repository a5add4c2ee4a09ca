/*
 * Turns a NotificationMessage into a posted Android notification in one synchronous pass. The
 * builder is created with a channel on Android 8+ and filled with text, icons and images. It gets
 * one PendingIntent for the body and one per button, each carrying the whole message as JSON for
 * NotificationActionService. Image downloads run inline, so send blocks until they finish or fail,
 * and a failed image is dropped while the notification still goes out.
 */
package co.brimevio.plus.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Build
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import co.brimevio.plus.notification.util.NotificationIconResolver
import co.brimevio.plus.utils.FileDownloader
import co.brimevio.plus.utils.log.DefaultLogger
import dagger.internal.Factory
import java.io.IOException
import javax.inject.Provider

/**
 * Builds the Android notification of a message and posts it: its title, text, icon by name, its
 * icon and image by URL, and a tap on it or on each of its buttons sent to NotificationActionService.
 */
class NotificationSender(
        private val context: Context,
        dataStore: NotificationDataStore,
        store: NotificationStore,
        private val fileDownloader: FileDownloader,
        internalConfig: InternalConfig,
        private val jsonProvider: JsonProvider
) {
    fun send(message: NotificationMessage) {
        val manager = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Creating a channel whose id already exists does not add a second one, so every send can
        // make this call.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.brimevio_notification_channel), NotificationManager.IMPORTANCE_DEFAULT))
            Notification.Builder(context, CHANNEL_ID)
        } else @Suppress("DEPRECATION") Notification.Builder(context)
        // Auto-cancel removes the notification on a body tap; button taps reach the service, which
        // cancels it by notificationId.
        builder.setContentTitle(message.title)
                .setContentText(message.content)
                .setSmallIcon(icon(message.icon))
                .setAutoCancel(true)
                .setContentIntent(tap(message, null))
        // The URL is first resolved for the screen density; a null URL, a null resolution or a
        // failed download leaves the large icon unset.
        message.iconUrl?.let { NotificationIconResolver.getDensityIconUrl(context, it) }?.let(::image)?.let { builder.setLargeIcon(it) }
        message.imageUrl?.let(::image)?.let { builder.setStyle(Notification.BigPictureStyle().bigPicture(it)) }
        message.buttons.forEachIndexed { index, button ->
            builder.addAction(Notification.Action.Builder(Icon.createWithResource(context, icon(button.icon)), button.text,
                    tap(message, index)).build())
        }
        // A later post with the same notificationId replaces this one, and
        // NotificationActionService cancels by that id.
        manager.notify(message.notificationId, builder.build())
    }

    /**
     * A resolved id of 0 means no resource was found, and the module's default icon is used then,
     * for the small icon and for button icons alike.
     */
    private fun icon(name: String?) = NotificationIconResolver.getIconResourceId(context, name)
            .takeIf { it != 0 } ?: R.drawable.brimevio_ic_notification

    /** The image at [url]; the notification is shown without it when it can't be had. */
    private fun image(url: String): Bitmap? = try {
        // Only IOException is caught here; any other exception from the download escapes send, and
        // the notification is not posted.
        fileDownloader.download(url)
    } catch (e: IOException) {
        DefaultLogger.warn("Notification", "Notification image not downloaded", e, "Url" to url)
        null
    }

    /**
     * The request code hashes the message id joined with the button index, so each intent stays
     * distinct: for id "m1" the body gives "m1null" and button 0 gives "m10". FLAG_UPDATE_CURRENT
     * makes a later send for the same pair replace the extras.
     */
    private fun tap(message: NotificationMessage, button: Int?): PendingIntent {
        val intent = Intent(context, NotificationActionService::class.java)
                .putExtra(NotificationActionService.EXTRA_MESSAGE, jsonProvider.adapterForClass(NotificationMessage::class.java).toJson(message))
                .putExtra(NotificationActionService.EXTRA_BUTTON, button ?: -1)
        return PendingIntent.getService(context, (message.messageId + button).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    companion object {
        /**
         * The channel that every notification posts under on Android 8+; a different id would
         * create a separate channel on devices that already have this one.
         */
        const val CHANNEL_ID = "brimevio_notifications"
    }
}

/**
 * Every get() builds a new sender from the current provider values.
 */
class NotificationSenderFactory(
        private val context: Provider<Context>, private val dataStore: Provider<NotificationDataStore>,
        private val store: Provider<NotificationStore>, private val fileDownloader: Provider<FileDownloader>,
        private val internalConfig: Provider<InternalConfig>, private val jsonProvider: Provider<JsonProvider>
) : Factory<NotificationSender> {
    override fun get() = NotificationSender(context.get(), dataStore.get(), store.get(), fileDownloader.get(),
            internalConfig.get(), jsonProvider.get())
}
