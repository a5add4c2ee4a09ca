/*
 * Reads and writes DisplayCondition as a JSON object keyed "event", "start_time", "end_time",
 * "count" and "time_gap". Each value goes through an adapter that Moshi supplies for its type, so
 * dates use whatever Date adapter that Moshi instance has registered. fromJson collects the fields
 * into locals, then copies them over a default-built instance, so keys absent from the JSON keep
 * the class defaults.
 */
package co.brimevio.plus.inappmessaging.messages.downstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class DisplayConditionJsonAdapter(moshi: Moshi) : JsonAdapter<DisplayCondition>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("event", "start_time", "end_time", "count", "time_gap")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "event")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "startTime")

    /**
     * javaObjectType requests the boxed Integer adapter, which accepts JSON null; intAdapter below
     * uses the primitive int adapter instead.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "count")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "timeGap")

    /**
     * Every field is written, nulls included; whether null entries reach the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DisplayCondition?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        nullableStringAdapter.toJson(writer, value.event)
        writer.name("start_time")
        nullableDateAdapter.toJson(writer, value.startTime)
        writer.name("end_time")
        nullableDateAdapter.toJson(writer, value.endTime)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value.count)
        writer.name("time_gap")
        intAdapter.toJson(writer, value.timeGap)
        writer.endObject()
    }

    /**
     * The Set flags record that a key was present even when its value was JSON null, which
     * separates an explicit null from an absent key.
     */
    override fun fromJson(reader: JsonReader): DisplayCondition {
        var event: String? = null
        var eventSet = false
        var startTime: Date? = null
        var startTimeSet = false
        var endTime: Date? = null
        var endTimeSet = false
        var count: Int? = null
        var countSet = false
        var timeGap: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    event = nullableStringAdapter.fromJson(reader)
                    eventSet = true
                }
                1 -> {
                    startTime = nullableDateAdapter.fromJson(reader)
                    startTimeSet = true
                }
                2 -> {
                    endTime = nullableDateAdapter.fromJson(reader)
                    endTimeSet = true
                }
                3 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    countSet = true
                }
                // time_gap must be a number: an explicit null throws, while an absent key leaves
                // timeGap null so that the default 0 applies.
                4 -> timeGap = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'timeGap' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every nullable default is null, so an absent key and an explicit null give the same
        // result; for example, {"count":3} yields event, startTime and endTime null, count 3 and
        // timeGap 0.
        val result = DisplayCondition()
        return result.copy(
                event = if (eventSet) event else result.event,
                startTime = if (startTimeSet) startTime else result.startTime,
                endTime = if (endTimeSet) endTime else result.endTime,
                count = if (countSet) count else result.count,
                timeGap = timeGap ?: result.timeGap
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(DisplayCondition)"
}
