package co.brimevio.plus.inappmessaging.messages.downstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are optional. A missing "dir" key yields LEFT, but an explicit null keeps direction
 * null, so readers must handle both.
 */
@JsonClass(generateAdapter = true)
data class Text(

        /**
         * The text to display in the message
         */
        @Json(name = "text")
        var text: String? = null,

        /**
         * The size of the text to display in the message
         */
        @Json(name = "size")
        var size: Int? = null,

        /**
         * The color of the text to display in the message
         */
        @Json(name = "color")
        var color: String? = null,

        /**
         * The direction in which the text will be displayed
         */
        @Json(name = "dir")
        var direction: TextDirection? = TextDirection.LEFT,

        /**
         * The background color of the text
         */
        @Json(name = "bg_color")
        var backgroundColor: String? = null
)
