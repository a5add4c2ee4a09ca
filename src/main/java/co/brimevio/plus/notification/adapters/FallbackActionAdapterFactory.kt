/*
 * Holds a function that creates a new FallbackActionJsonAdapter for a given Moshi instance.
 */
package co.brimevio.plus.notification.adapters

import co.brimevio.plus.notification.actions.FallbackActionJsonAdapter
import com.squareup.moshi.Moshi

internal object FallbackActionAdapterFactory {
    val instance = { moshi: Moshi -> FallbackActionJsonAdapter(moshi) }
}
