package co.brimevio.plus.messaging

import co.brimevio.plus.utils.Duration
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A message to the server: its type number, id and time, and a payload it writes itself.
 */
abstract class UpstreamMessage(val messageType: Int, val messageId: String, var time: Duration) {
    abstract fun compilePayload(moshi: Moshi, writer: JsonWriter)
}
