/*
 * An upstream message whose payload is written as-is through the adapter Moshi gives for Any, so
 * its JSON shape follows whatever value is passed in.
 */
package co.brimevio.plus.di

import co.brimevio.plus.messaging.UpstreamMessage
import co.brimevio.plus.utils.Duration
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RawUpstreamMessage(type: Int,
                          messageId: String,
                          time: Duration,
                          val payload: Any?)
    : UpstreamMessage(type, messageId, time) {

    override fun compilePayload(moshi: Moshi, writer: JsonWriter) {
        val adapter = moshi.adapter(Any::class.java)
        adapter.toJson(writer, payload)
    }
}
