/*
 * Carries a JSON provider and an Android context together as a single value.
 */
package co.brimevio.plus.notification.adapters

import android.content.Context
import co.brimevio.plus.internal.JsonProvider

class NotificationServices(
        val moshi: JsonProvider,
        val context: Context
)
