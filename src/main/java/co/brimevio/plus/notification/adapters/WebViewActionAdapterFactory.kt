/*
 * Holds a function that creates a new WebViewActionJsonAdapter for a given Moshi instance.
 */
package co.brimevio.plus.notification.adapters

import co.brimevio.plus.notification.actions.WebViewActionJsonAdapter
import com.squareup.moshi.Moshi

internal object WebViewActionAdapterFactory {
    val instance = { moshi: Moshi -> WebViewActionJsonAdapter(moshi) }
}
