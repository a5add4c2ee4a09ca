/*
 * Converts CancelPiamMessage to and from a JSON object whose only known key is "id". The string
 * value itself is handled by Moshi's String adapter.
 */
package co.brimevio.plus.inappmessaging.messages.downstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CancelPiamMessageJsonAdapter(moshi: Moshi) : JsonAdapter<CancelPiamMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Null is rejected rather than written; callers that need a nullable value must wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: CancelPiamMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): CancelPiamMessage {
        reader.beginObject()
        var id: String? = null
        // selectName gives the key's index in options, or -1 for any other key, whose name and
        // value are then skipped; if "id" repeats, the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "id" fails only after the whole object has been consumed, so an object such as
        // {"x":1} throws rather than yielding a message without an id.
        return CancelPiamMessage(
                id = id
                        ?: throw JsonDataException("Required property 'id' missing at ${reader.path}")
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(CancelPiamMessage)"
}
