/*
 * Holds a function that creates a new AppActionJsonAdapter for a given Moshi instance.
 */
package co.brimevio.plus.notification.adapters

import co.brimevio.plus.notification.actions.AppActionJsonAdapter
import com.squareup.moshi.Moshi

internal object AppActionAdapterFactory {
    val instance = { moshi: Moshi -> AppActionJsonAdapter(moshi)}
}
