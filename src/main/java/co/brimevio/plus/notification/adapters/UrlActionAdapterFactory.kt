/*
 * Holds a function that creates a new UrlActionJsonAdapter for a given Moshi instance.
 */
package co.brimevio.plus.notification.adapters

import co.brimevio.plus.notification.actions.UrlActionJsonAdapter
import com.squareup.moshi.Moshi

internal object UrlActionAdapterFactory {
    val instance = { moshi: Moshi -> UrlActionJsonAdapter(moshi) }
}
