package co.brimevio.plus.messaging

import co.brimevio.plus.di.RawDownstreamMessage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Downstream messages a courier received together. */
class DownstreamParcel(val id: String, val messages: List<RawDownstreamMessage>) {
    /**
     * Reads a parcel from the JSON object a courier received: its id under "message_id", and under
     * each type number one message object or a list of them. A message's id is its own
     * "message_id", or else the parcel's. Keys that aren't type numbers are the courier's own.
     */
    class Adapter(moshi: Moshi) : JsonAdapter<DownstreamParcel>() {
        private val anyAdapter = moshi.adapter(Any::class.java)

        override fun fromJson(reader: JsonReader): DownstreamParcel {
            val data = anyAdapter.fromJson(reader) as? Map<*, *> ?: throw ParcelParseException("A parcel is not a JSON object")
            val id = data["message_id"] as? String ?: throw ParcelParseException("A parcel has no message_id")
            val messages = data.flatMap { (key, value) ->
                val type = key.toString().toIntOrNull() ?: return@flatMap emptyList<RawDownstreamMessage>()
                (value as? List<*> ?: listOf(value)).map { message ->
                    if (message !is Map<*, *>) throw ParcelParseException("Message of type $type is not a JSON object")
                    RawDownstreamMessage(message["message_id"] as? String ?: id, type, message)
                }
            }
            return DownstreamParcel(id, messages)
        }

        override fun toJson(writer: JsonWriter, value: DownstreamParcel?) = throw UnsupportedOperationException("Parcels are only received")
    }
}
