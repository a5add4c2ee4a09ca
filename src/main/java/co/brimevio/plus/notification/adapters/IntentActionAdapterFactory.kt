/*
 * Holds a function that creates a new IntentActionJsonAdapter for a given Moshi instance.
 */
package co.brimevio.plus.notification.adapters

import co.brimevio.plus.notification.actions.IntentActionJsonAdapter
import com.squareup.moshi.Moshi

internal object IntentActionAdapterFactory {
    val instance = { moshi: Moshi -> IntentActionJsonAdapter(moshi) }
}
