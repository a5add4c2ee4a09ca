/*
 * Text alignment choices, serialized by Moshi as the lowercase names shown.
 */
package co.brimevio.plus.inappmessaging.messages.downstream

import com.squareup.moshi.Json

enum class TextDirection {
    @Json(name = "left")
    LEFT,

    @Json(name = "right")
    RIGHT,

    @Json(name = "center")
    CENTER,
}
