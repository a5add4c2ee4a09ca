/*
 * Reads and writes Text as a JSON object with keys text, size, color, dir and bg_color, using
 * nullable Moshi adapters created once per adapter instance. fromJson accepts keys in any order
 * and merges what it found into a default Text through copy, while toJson always emits all five
 * keys in that fixed order.
 */
package co.brimevio.plus.inappmessaging.messages.downstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TextJsonAdapter(moshi: Moshi) : JsonAdapter<Text>() {
    /**
     * Key order here fixes the indices returned by selectName below, 0 for text through 4 for
     * bg_color, so reordering it requires reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "size", "color", "dir", "bg_color")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java,
            emptySet(), "text")

    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "size")

    private val nullableTextDirectionAdapter = moshi.adapter<TextDirection?>(TextDirection::class.java,
            emptySet(), "direction")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Text)"
    }

    /**
     * Every key is written even when its value is null; whether a null pair shows up in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Text?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("size")
        nullableIntAdapter.toJson(writer, value.size)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value.color)
        writer.name("dir")
        nullableTextDirectionAdapter.toJson(writer, value.direction)
        writer.name("bg_color")
        nullableStringAdapter.toJson(writer, value.backgroundColor)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Text? {
        reader.beginObject()
        var text: String? = null
        // Each Set flag separates an explicit JSON null from a missing key: {"size": null} sets
        // size to null, while leaving size out keeps the default.
        var textSet = false
        var size: Int? = null
        var sizeSet = false
        var color: String? = null
        var colorSet = false
        var direction: TextDirection? = null
        var directionSet = false
        var backgroundColor: String? = null
        var backgroundColorSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    textSet = true
                }
                1 -> {
                    size = nullableIntAdapter.fromJson(reader)
                    sizeSet = true
                }
                2 -> {
                    color = nullableStringAdapter.fromJson(reader)
                    colorSet = true
                }
                3 -> {
                    direction = nullableTextDirectionAdapter.fromJson(reader)
                    directionSet = true
                }
                4 -> {
                    backgroundColor = nullableStringAdapter.fromJson(reader)
                    backgroundColorSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Properties absent from the JSON keep the constructor's default values
        val defaultObj = Text()
        // Example: {"text":"Hi","dir":"left"} yields a copy of Text() with text "Hi" and direction
        // LEFT, with every other field left at its default.
        return defaultObj.copy(
                text = if (textSet) text else defaultObj.text,
                size = if (sizeSet) size else defaultObj.size,
                color = if (colorSet) color else defaultObj.color,
                direction = if (directionSet) direction else defaultObj.direction,
                backgroundColor = if (backgroundColorSet) backgroundColor else defaultObj.backgroundColor
        )
    }
}
