/*
 * Serializes InAppActionMessage to and from JSON with orig_msg_id, action, btn_id and time.
 * orig_msg_id and action are required and non-null, btn_id may be null or absent, and time, which
 * is not a constructor argument, is assigned after construction only when the JSON carries it.
 */
package co.brimevio.plus.inappmessaging.messages.upstream

import co.brimevio.plus.utils.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InAppActionMessageJsonAdapter(moshi: Moshi) : JsonAdapter<InAppActionMessage>() {
    /**
     * Position in this list is the index selectName returns: 0 for orig_msg_id, 1 for action, 2
     * for btn_id, 3 for time.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orig_msg_id", "action", "btn_id", "time")

    private val stringAdapter = moshi.adapter<String>(String::class.java,
            emptySet(), "originalMessageId")

    private val inAppResponseActionAdapter = moshi.adapter<InAppActionMessage.ResponseAction>(InAppActionMessage.ResponseAction::class.java,
            emptySet(), "action")

    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "responseButtonId")

    private val timeAdapter = moshi.adapter<Duration>(Duration::class.java,
            emptySet(), "time")

    override fun toString(): String {
        return "GeneratedJsonAdapter(InAppActionMessage)"
    }

    override fun toJson(writer: JsonWriter, value: InAppActionMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orig_msg_id")
        stringAdapter.toJson(writer, value.originalMessageId)
        writer.name("action")
        inAppResponseActionAdapter.toJson(writer, value.action)
        writer.name("btn_id")
        // A null button id is passed to the writer as well, and its serializeNulls setting decides
        // whether btn_id appears.
        nullableIntAdapter.toJson(writer, value.responseButtonId)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): InAppActionMessage? {
        reader.beginObject()
        var originalMessageId: String? = null
        var action: InAppActionMessage.ResponseAction? = null
        var responseButtonId: Int? = null
        // Only btn_id needs a Set flag, since it is the only nullable constructor property with a
        // default.
        var responseButtonIdSet = false
        var time: Duration? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> originalMessageId = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'originalMessageId' was null at ${reader.path}")
                1 -> action = inAppResponseActionAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'action' was null at ${reader.path}")
                2 -> {
                    responseButtonId = nullableIntAdapter.fromJson(reader)
                    responseButtonIdSet = true
                }
                3 -> time = timeAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                -1 -> {
                    // Unrecognized keys and their values are discarded.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return InAppActionMessage(
                originalMessageId = originalMessageId
                        ?: throw JsonDataException("Required property 'originalMessageId' missing at ${reader.path}"),
                action = action
                        ?: throw JsonDataException("Required property 'action' missing at ${reader.path}"),
                responseButtonId = if (responseButtonIdSet) responseButtonId else InAppActionMessage(originalMessageId, action, null).responseButtonId
        ).apply {
            // Keeps the time set during construction unless the JSON supplied one.
            this.time = time ?: this.time
        }
    }
}
