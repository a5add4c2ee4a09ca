/*
 * Upstream message of type 29 that reports whether the launcher icon is hidden, stamped with a
 * fresh id and the current time.
 */
package co.brimevio.plus.messages.upstream

import co.brimevio.plus.messaging.UpstreamMessage
import co.brimevio.plus.utils.ClockProvider
import co.brimevio.plus.utils.IdGenerator
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Tells the server whether the app's launcher icon is hidden. */
class CheckHiddenAppUpstreamMessage(val isHidden: Boolean)
    : UpstreamMessage(TYPE, IdGenerator.generateId(16), ClockProvider.now()) {

    override fun compilePayload(moshi: Moshi, writer: JsonWriter) {
        // The payload is the single object {"hidden_app": true} or false, written inside whatever
        // the caller opened.
        writer.beginObject().name("hidden_app").value(isHidden).endObject()
    }

    companion object {
        const val TYPE = 29
    }
}
