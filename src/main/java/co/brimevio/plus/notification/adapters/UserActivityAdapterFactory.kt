/*
 * Holds a function that creates a new UserActivityActionJsonAdapter for each Moshi instance
 * supplied.
 */
package co.brimevio.plus.notification.adapters

import co.brimevio.plus.notification.actions.UserActivityActionJsonAdapter
import com.squareup.moshi.Moshi

internal object UserActivityAdapterFactory {
    val instance = { moshi: Moshi -> UserActivityActionJsonAdapter(moshi) }
}
