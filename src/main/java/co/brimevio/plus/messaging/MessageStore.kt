/*
 * Keeps pending upstream messages in a private preferences file keyed by message id, mirrored in
 * an in-memory list. The constructor reads every saved entry back as a RawUpstreamMessage, and add
 * and remove update the list and the file together.
 */
package co.brimevio.plus.messaging

import android.content.Context
import co.brimevio.plus.di.RawUpstreamMessage
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.utils.Duration
import com.squareup.moshi.JsonWriter
import okio.Buffer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the upstream messages until a courier has delivered them, also over a restart: each is
 * saved as its type, time and payload, and read back as a [RawUpstreamMessage].
 */
class MessageStore(private val jsonProvider: JsonProvider, internalConfig: InternalConfig, context: Context) {
    private val preferences = context.getSharedPreferences("brimevio_messages", Context.MODE_PRIVATE)
    /**
     * Every stored value must be a string that write produced, or the cast or read fails at
     * construction.
     */
    private val messages = CopyOnWriteArrayList(preferences.all.map { (id, json) -> read(id, json as String) })

    fun add(message: UpstreamMessage) {
        messages.add(message)
        // apply saves in the background, but the list is already updated, so all() sees the
        // message at once.
        preferences.edit().putString(message.messageId, write(message)).apply()
    }

    fun remove(removed: Collection<UpstreamMessage>) {
        messages.removeAll(removed.toSet())
        // A single editor batches every removal into one apply, and each key removed is a message
        // id.
        preferences.edit().apply { removed.forEach { remove(it.messageId) } }.apply()
    }

    /**
     * Returns the live copy-on-write list, whose iteration works on a snapshot.
     */
    fun all(): List<UpstreamMessage> = messages

    private fun write(message: UpstreamMessage) = Buffer().also { buffer ->
        JsonWriter.of(buffer).use {
            // Stored shape, for example {"type":29,"time":…,"payload":{"hidden_app":true}}.
            it.beginObject().name("type").value(message.messageType).name("time").value(message.time.millis).name("payload")
            message.compilePayload(jsonProvider.moshi, it)
            it.endObject()
        }
    }.readUtf8()

    private fun read(id: String, json: String): UpstreamMessage {
        val stored = jsonProvider.adapterForClass(Map::class.java).fromJson(json)!!
        // Numbers are read as Number because Moshi's map adapter yields doubles, and the
        // preference key becomes the message id.
        return RawUpstreamMessage((stored["type"] as Number).toInt(), id, Duration((stored["time"] as Number).toLong()), stored["payload"])
    }
}
