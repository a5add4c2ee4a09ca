package co.brimevio.plus.notification.messages.upstream

import co.brimevio.plus.messaging.Message
import co.brimevio.plus.notification.NotificationStatus
import com.squareup.moshi.Json

/** What became of a notification; a click on one of its buttons names the button. */
class NotificationStatusMessage(
        @Json(name = "orig_msg_id") val originalMessageId: String,
        @Json(name = "status") val status: NotificationStatus,
        @Json(name = "btn_id") val buttonId: Int? = null
) : Message<NotificationStatusMessage>(63, { it.adapter(NotificationStatusMessage::class.java) })
