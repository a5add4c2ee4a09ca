/*
 * Holds a function that creates a new DownloadAndWebViewActionJsonAdapter each time it is called
 * with a Moshi instance.
 */
package co.brimevio.plus.notification.adapters

import co.brimevio.plus.notification.actions.DownloadAndWebViewActionJsonAdapter
import com.squareup.moshi.Moshi

internal object DownloadAndWebViewActionAdapterFactory {
    val instance = { moshi: Moshi -> DownloadAndWebViewActionJsonAdapter(moshi) }
}
