/*
 * Carries the message and the Android context that an InAppAction receives when it runs.
 */
package co.brimevio.plus.inappmessaging.storage

import android.content.Context
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.internal.JsonProvider

class InAppMessageParams(
    val inAppMessage: PiamMessage,
    val context: Context,
    moshi: JsonProvider
)
