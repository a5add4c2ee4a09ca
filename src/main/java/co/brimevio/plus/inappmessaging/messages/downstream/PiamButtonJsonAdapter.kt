/*
 * Reads and writes PiamButton as a JSON object with the keys "action", "text", "color", "bg",
 * "dir" and "size", each value handled by an adapter that Moshi supplies for its type. fromJson
 * gathers the values into locals, then builds a PiamButton and lets the constructor defaults fill
 * any field whose key was absent.
 */
package co.brimevio.plus.inappmessaging.messages.downstream

import co.brimevio.plus.inappmessaging.storage.InAppAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PiamButtonJsonAdapter(moshi: Moshi) : JsonAdapter<PiamButton>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action", "text", "color", "bg", "dir", "size")

    private val actionAdapter: JsonAdapter<InAppAction> = moshi.adapter(InAppAction::class.java, emptySet(), "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "text")

    private val nullableTextDirectionAdapter: JsonAdapter<TextDirection?> = moshi.adapter(TextDirection::class.java, emptySet(), "textDirection")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "textSize")

    /**
     * Each of the six fields is written under its JSON key, nulls included; the writer's
     * serializeNulls setting decides whether null entries survive.
     */
    override fun toJson(writer: JsonWriter, value: PiamButton?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("action")
        actionAdapter.toJson(writer, value.action)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value.textColor)
        writer.name("bg")
        nullableStringAdapter.toJson(writer, value.backgroundColor)
        writer.name("dir")
        nullableTextDirectionAdapter.toJson(writer, value.textDirection)
        writer.name("size")
        nullableIntAdapter.toJson(writer, value.textSize)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): PiamButton {
        var action: InAppAction? = null
        var text: String? = null
        var textColor: String? = null
        var backgroundColor: String? = null
        var textDirection: TextDirection? = null
        // Only the nullable fields that have defaults, dir and size, need Set flags, so that an
        // explicit null can override the default.
        var textDirectionSet = false
        var textSize: Int? = null
        var textSizeSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // action may be absent but not null: JSON null throws, while a missing key falls
                // back to the default action below.
                0 -> action = actionAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'action' was null at ${reader.path}")
                // text, color and bg have no defaults, so an absent key and an explicit null both
                // give null.
                1 -> text = nullableStringAdapter.fromJson(reader)
                2 -> textColor = nullableStringAdapter.fromJson(reader)
                3 -> backgroundColor = nullableStringAdapter.fromJson(reader)
                4 -> {
                    textDirection = nullableTextDirectionAdapter.fromJson(reader)
                    textDirectionSet = true
                }
                5 -> {
                    textSize = nullableIntAdapter.fromJson(reader)
                    textSizeSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // text, textColor and backgroundColor are passed here because the constructor has no
        // defaults for them; the copy below passes them again unchanged.
        val result = PiamButton(text = text, textColor = textColor, backgroundColor = backgroundColor)
        // For example, {"text":"OK","dir":null} gives the default dismiss action, text "OK",
        // textDirection null and textSize null, whereas omitting "dir" would keep CENTER.
        return result.copy(
                action = action ?: result.action,
                text = result.text,
                textColor = result.textColor,
                backgroundColor = result.backgroundColor,
                textDirection = if (textDirectionSet) textDirection else result.textDirection,
                textSize = if (textSizeSet) textSize else result.textSize
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(PiamButton)"
}
