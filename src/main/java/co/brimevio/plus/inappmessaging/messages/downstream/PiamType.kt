/*
 * Lists the in-app message layouts, each read from and written to JSON by Moshi under its
 * lowercase @Json name.
 */
package co.brimevio.plus.inappmessaging.messages.downstream

import com.squareup.moshi.Json

enum class PiamType {
    @Json(name = "top")
    TOP_BANNER,
    @Json(name = "bottom")
    BOTTOM_BANNER,
    @Json(name = "center")
    CENTER_MODAL,
    @Json(name = "full")
    FULL_SCREEN_MODAL,
    @Json(name = "full_html")
    FULL_SCREEN_HTML,
}
