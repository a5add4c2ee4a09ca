package co.brimevio.plus.utils

import android.util.Patterns

object UrlUtils {
    /**
     * True only when the whole string matches Android's web URL pattern, not just a part of it.
     */
    fun isValidUrl(url: String) = Patterns.WEB_URL.matcher(url).matches()
}
