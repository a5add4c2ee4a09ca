package co.brimevio.plus.inappmessaging.storage

import android.content.Context
import co.brimevio.plus.internal.JsonProvider

/**
 * Pairs the JSON provider with an Android context so both travel as one value.
 */
class MoshiContext(val moshi: JsonProvider, val context: Context)
