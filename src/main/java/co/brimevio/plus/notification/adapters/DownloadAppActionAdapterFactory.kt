/*
 * Holds a function that creates a new DownloadAppActionJsonAdapter for each Moshi instance
 * supplied.
 */
package co.brimevio.plus.notification.adapters

import co.brimevio.plus.notification.actions.DownloadAppActionJsonAdapter
import com.squareup.moshi.Moshi

internal object DownloadAppActionAdapterFactory {
    val instance = { moshi: Moshi -> DownloadAppActionJsonAdapter(moshi) }
}
