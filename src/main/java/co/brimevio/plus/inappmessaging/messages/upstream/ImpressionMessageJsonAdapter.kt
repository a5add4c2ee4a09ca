/*
 * Serializes ImpressionMessage to and from a JSON object with orig_msg_id, impression_count and
 * time. fromJson requires the first two keys and rejects nulls for all three; time is not a
 * constructor argument, so it is applied after construction and only replaces the existing value
 * when present.
 */
package co.brimevio.plus.inappmessaging.messages.upstream

import co.brimevio.plus.utils.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImpressionMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ImpressionMessage>() {
    /**
     * Index order matches the when branches in fromJson: 0 is orig_msg_id, 1 is impression_count,
     * 2 is time.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orig_msg_id", "impression_count", "time")

    private val stringAdapter = moshi.adapter<String>(String::class.java,
            emptySet(), "originalMessageId")

    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
            emptySet(), "impressionCount")

    /**
     * The Duration adapter comes from the supplied Moshi, which must be able to provide one or
     * creating this adapter fails.
     */
    private val timeAdapter = moshi.adapter<Duration>(Duration::class.java,
            emptySet(), "time")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ImpressionMessage)"
    }

    override fun toJson(writer: JsonWriter, value: ImpressionMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orig_msg_id")
        stringAdapter.toJson(writer, value.originalMessageId)
        writer.name("impression_count")
        intAdapter.toJson(writer, value.impressionCount)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ImpressionMessage? {
        reader.beginObject()
        var originalMessageId: String? = null
        var impressionCount: Int? = null
        var time: Duration? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but null fails at once with its path, unlike a missing
                // key, which fails only after the whole object has been read.
                0 -> originalMessageId = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'originalMessageId' was null at ${reader.path}")
                1 -> impressionCount = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'impressionCount' was null at ${reader.path}")
                2 -> time = timeAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                -1 -> {
                    // Unrecognized keys and their values are discarded.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"orig_msg_id":"a","impression_count":3} builds a message with count 3 and
        // keeps the time it got on construction; leaving out impression_count throws the Required
        // property missing error.
        return ImpressionMessage(
                originalMessageId = originalMessageId
                        ?: throw JsonDataException("Required property 'originalMessageId' missing at ${reader.path}"),
                impressionCount = impressionCount
                        ?: throw JsonDataException("Required property 'impressionCount' missing at ${reader.path}")
        ).apply {
            this.time = time ?: this.time
        }
    }
}
