/*
 * Upstream message carrying an original message id and an impression count; it passes 41 and a
 * factory for ImpressionMessageJsonAdapter to Message.
 */
package co.brimevio.plus.inappmessaging.messages.upstream

import co.brimevio.plus.messaging.Message
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ImpressionMessage(
        @Json(name = "orig_msg_id")
        val originalMessageId: String,

        @Json(name = "impression_count")
        val impressionCount: Int
) : Message<ImpressionMessage>(41, { ImpressionMessageJsonAdapter(it) })
