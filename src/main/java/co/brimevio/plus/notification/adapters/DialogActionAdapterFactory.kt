/*
 * Holds a function that creates a new DialogActionJsonAdapter for a given Moshi instance.
 */
package co.brimevio.plus.notification.adapters

import co.brimevio.plus.notification.actions.DialogActionJsonAdapter
import com.squareup.moshi.Moshi

internal object DialogActionAdapterFactory {
    val instance = { moshi: Moshi -> DialogActionJsonAdapter(moshi)}
}
