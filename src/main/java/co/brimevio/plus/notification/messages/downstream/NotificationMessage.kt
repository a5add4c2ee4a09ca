package co.brimevio.plus.notification.messages.downstream

import co.brimevio.plus.messaging.MessageType
import co.brimevio.plus.notification.actions.NotificationAction
import com.squareup.moshi.Json
import java.util.Date

/**
 * A notification to show: at once, or at [scheduledTime] when that is later. A tap on it runs
 * [action], a tap on one of its [buttons] that button's action.
 */
class NotificationMessage(
        @Json(name = "message_id") val messageId: String,
        @Json(name = "title") val title: String? = null,
        @Json(name = "content") val content: String? = null,
        @Json(name = "icon") val icon: String? = null,
        @Json(name = "icon_url") val iconUrl: String? = null,
        @Json(name = "image_url") val imageUrl: String? = null,
        @Json(name = "action") val action: NotificationAction? = null,
        @Json(name = "buttons") val buttons: List<NotificationButton> = emptyList(),
        @Json(name = "wrapper_id") val wrapperId: String? = null,
        @Json(name = "scheduled_time") val scheduledTime: Date? = null
) {
    /** The id a scheduled notification is kept and cancelled under. */
    val scheduleId get() = wrapperId ?: messageId

    /** The id the notification is posted under. */
    val notificationId get() = messageId.hashCode()

    /** A notification to show (type 60), and the same one delivered under type 61. */
    class Type(type: Int) : MessageType<NotificationMessage>(type, { it.adapter(NotificationMessage::class.java) })

    companion object {
        const val SHOW = 60
        const val DELIVERY = 61
    }
}

class NotificationButton(
        @Json(name = "text") val text: String,
        @Json(name = "icon") val icon: String? = null,
        @Json(name = "action") val action: NotificationAction? = null
)
