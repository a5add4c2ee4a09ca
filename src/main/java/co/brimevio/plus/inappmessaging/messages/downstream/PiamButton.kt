/*
 * Holds one button of an in-app message: the action it triggers (dismiss by default), its text,
 * text and background colours, its text size, and a text direction that defaults to centre and is
 * the only mutable field.
 */
package co.brimevio.plus.inappmessaging.messages.downstream

import co.brimevio.plus.inappmessaging.storage.InAppAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PiamButton(
        @Json(name = "action")
        val action: InAppAction = PiamMessage.dismissAction,
        @Json(name = "text")
        val text: String?,
        @Json(name = "color")
        val textColor: String?,
        @Json(name = "bg")
        val backgroundColor: String?,
        // Default value is center
        @Json(name = "dir")
        var textDirection: TextDirection? = TextDirection.CENTER,
        @Json(name = "size")
        val textSize: Int? = null
)
