/*
 * Carries the id of a downstream cancel message and binds it to message type 34, together with a
 * factory that builds its JSON adapter from a Moshi instance.
 */
package co.brimevio.plus.inappmessaging.messages.downstream

import co.brimevio.plus.messaging.MessageType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CancelPiamMessage(
        @Json(name = "id") val id: String
) {
    class Type : MessageType<CancelPiamMessage>(34, { moshi -> CancelPiamMessageJsonAdapter(moshi) })
}
