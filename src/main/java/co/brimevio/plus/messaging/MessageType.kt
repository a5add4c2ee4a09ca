package co.brimevio.plus.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A kind of downstream message: its type number and how to read it.
 */
open class MessageType<T>(val type: Int, val adapterFactory: (Moshi) -> JsonAdapter<T>)

/** A kind of downstream message made by [read] from the message's JSON object. */
open class MapMessageType<T>(type: Int, read: (Map<*, *>) -> T) : MessageType<T>(type, { moshi ->
    object : JsonAdapter<T>() {
        private val maps = moshi.adapter(Map::class.java)

        override fun fromJson(reader: JsonReader) = maps.fromJson(reader)?.let(read)

        override fun toJson(writer: JsonWriter, value: T?) = throw UnsupportedOperationException("Downstream messages are only read")
    }
})
