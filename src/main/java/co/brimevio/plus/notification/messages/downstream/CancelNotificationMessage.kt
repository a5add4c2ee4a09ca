/*
 * Downstream message of type 62 that names, by its wrapper_id field, the scheduled notification to
 * cancel.
 */
package co.brimevio.plus.notification.messages.downstream

import co.brimevio.plus.messaging.MessageType
import com.squareup.moshi.Json

/** Cancels the scheduled notification kept under [wrapperId]. */
class CancelNotificationMessage(@Json(name = "wrapper_id") val wrapperId: String) {
    object Type : MessageType<CancelNotificationMessage>(62, { it.adapter(CancelNotificationMessage::class.java) })
}
