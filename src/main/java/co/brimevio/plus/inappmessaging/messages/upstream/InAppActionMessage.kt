/*
 * Upstream message reporting a user's response to an in-app message, clicked or dismissed, with an
 * optional button id; it passes 43 and an InAppActionMessageJsonAdapter factory to Message.
 */
package co.brimevio.plus.inappmessaging.messages.upstream

import co.brimevio.plus.messaging.Message
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InAppActionMessage(
        @Json(name = "orig_msg_id")
        val originalMessageId: String,
        @Json(name = "action")
        val action: ResponseAction,
        @Json(name = "btn_id")
        val responseButtonId: Int? = null
) : Message<InAppActionMessage>(43, { InAppActionMessageJsonAdapter(it) }) {
    // Serialized by Moshi as "clicked" or "dismissed".
    enum class ResponseAction {
        @Json(name = "clicked")
        CLICKED,

        @Json(name = "dismissed")
        DISMISSED
    }
}
