package co.brimevio.plus.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Upstream messages sent together under one id; the stamp goes out with them. */
open class Parcel(val id: String, val messages: List<UpstreamMessage>) {
    open val stamp: Map<String, Any?> get() = emptyMap()

    /**
     * Writes a parcel as one JSON object: its id as "message_id", the stamp's values, and the
     * messages' payloads in a list under their type number.
     */
    class Adapter(private val moshi: Moshi) : JsonAdapter<Parcel>() {
        override fun toJson(writer: JsonWriter, value: Parcel?) {
            val parcel = value ?: return run { writer.nullValue() }
            writer.beginObject().name("message_id").value(parcel.id)
            parcel.stamp.forEach { (key, stampValue) -> moshi.adapter(Any::class.java).toJson(writer.name(key), stampValue) }
            parcel.messages.groupBy { it.messageType }.forEach { (type, messages) ->
                writer.name(type.toString()).beginArray()
                messages.forEach { it.compilePayload(moshi, writer) }
                writer.endArray()
            }
            writer.endObject()
        }

        override fun fromJson(reader: JsonReader): Parcel = throw UnsupportedOperationException("Parcels are only sent")
    }
}
