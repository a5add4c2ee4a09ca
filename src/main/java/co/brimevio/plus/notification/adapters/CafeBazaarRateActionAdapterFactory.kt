/*
 * Holds a function that creates a fresh CafeBazaarRateActionJsonAdapter for each Moshi instance
 * passed in.
 */
package co.brimevio.plus.notification.adapters

import co.brimevio.plus.notification.actions.CafeBazaarRateActionJsonAdapter
import com.squareup.moshi.Moshi

internal object CafeBazaarRateActionAdapterFactory {
    val instance = { moshi: Moshi -> CafeBazaarRateActionJsonAdapter(moshi) }
}
