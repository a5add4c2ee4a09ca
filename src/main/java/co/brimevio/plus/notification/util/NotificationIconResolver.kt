/*
 * Turns notification icon settings into something the device can use: either a drawable resource
 * id looked up by name, or an icon URL rewritten with a screen-density suffix placed before its
 * extension. Both functions are stateless and read only the passed context's resources.
 */
package co.brimevio.plus.notification.util

import android.content.Context
import android.util.DisplayMetrics
import co.brimevio.plus.utils.UrlUtils
import co.brimevio.plus.utils.log.DefaultLogger

internal object NotificationIconResolver {

    fun getIconResourceId(context: Context, iconName: String?): Int {
        // A result of 0 means no icon: blank names skip the lookup, and getIdentifier also returns
        // 0 when nothing matches.
        if (iconName.isNullOrBlank()) return 0
        val id = context.resources.getIdentifier(iconName, "drawable", context.packageName)
        // Fallback tries the prefixed name with dashes and spaces as underscores: "bell-ring"
        // becomes "brimevio_ic_bell_ring".
        return if (id > 0) id
        else context.resources.getIdentifier(
                "brimevio_ic_" + iconName.replace(Regex("[- ]"), "_"),
                "drawable", context.packageName)
    }

    fun getDensityIconUrl(context: Context, iconUrl: String): String {
        // An invalid URL yields an empty string instead of a rewritten one.
        if (!UrlUtils.isValidUrl(iconUrl)) {
            return ""
        }

        val displayMetrics = context.resources.displayMetrics
        val density = displayMetrics.densityDpi
        // Buckets by upper bound on densityDpi: 120 falls under medium and gets -m, 420 passes 320
        // and gets -xxh, and anything above 480 also gets -xxh.
        val densitySpecificIcon = when {
            density <= DisplayMetrics.DENSITY_MEDIUM -> "-m"
            density <= DisplayMetrics.DENSITY_HIGH -> "-h"
            density <= DisplayMetrics.DENSITY_XHIGH -> "-xh"
            density <= DisplayMetrics.DENSITY_XXHIGH -> "-xxh"
            density > DisplayMetrics.DENSITY_XXHIGH -> "-xxh"
            else -> ""
        }
        // The extension is the last dot of the path's last segment, or none; a query stays after it.
        val end = iconUrl.indexOfAny(charArrayOf('?', '#')).let { if (it < 0) iconUrl.length else it }
        val dot = iconUrl.lastIndexOf('.', end - 1).takeIf { it > iconUrl.lastIndexOf('/', end - 1) } ?: end
        val extension = iconUrl.substring(dot)
        val name: String = iconUrl.substring(0, dot)
        // Example: .../icons/bell.png?v=2 on a 420 dpi device becomes .../icons/bell-xxh.png?v=2;
        // with no dot, the suffix goes just before the query.
        val iconUrlForDensity = name + densitySpecificIcon + extension
        DefaultLogger.trace("Notification", "Notification icon url for this device ",
                "Density" to displayMetrics.densityDpi.toString(),
                "Icon url" to iconUrlForDensity)

        return iconUrlForDensity
    }
}
