/*
 * Holds a function that creates a new DismissActionJsonAdapter for a given Moshi instance.
 */
package co.brimevio.plus.notification.adapters

import co.brimevio.plus.notification.actions.DismissActionJsonAdapter
import com.squareup.moshi.Moshi

internal object DismissActionAdapterFactory {
    val instance = { moshi: Moshi -> DismissActionJsonAdapter(moshi) }
}
