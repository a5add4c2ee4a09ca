/*
 * Converts PiamMessage objects to and from JSON objects keyed by the snake_case names in options,
 * handing each field to a Moshi adapter obtained once in the constructor. toJson writes every
 * field in a fixed order. fromJson reads keys in any order into local variables, then builds the
 * message, applying the same defaults PiamMessage declares when a key is absent. Apart from the
 * adapters fetched at construction, the class keeps no state between calls.
 */
package co.brimevio.plus.inappmessaging.messages.downstream

import co.brimevio.plus.inappmessaging.storage.InAppAction
import co.brimevio.plus.utils.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

class PiamMessageJsonAdapter(moshi: Moshi) : JsonAdapter<PiamMessage>() {
  /**
   * selectName in fromJson returns each name's position in this list, so inserting or reordering a
   * name means renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message_id", "type", "title",
      "content", "height", "image_url", "html", "condition", "buttons", "action", "bg", "im_count",
      "last_time", "time")

  /**
   * The third argument only labels the property in Moshi error messages. stringAdapter serves the
   * required messageId, while nullableStringAdapter covers imageUrl, html and background.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "messageId")

  private val piamTypeAdapter: JsonAdapter<PiamType> = moshi.adapter(PiamType::class.java,
      emptySet(), "type")

  private val nullableTextAdapter: JsonAdapter<Text?> = moshi.adapter(Text::class.java, emptySet(),
      "title")

  /**
   * javaObjectType asks for the boxed Integer so that a JSON null can come back as a null height;
   * intAdapter below uses the primitive type for the required impressionCount.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "height")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imageUrl")

  private val displayConditionAdapter: JsonAdapter<DisplayCondition> =
      moshi.adapter(DisplayCondition::class.java, emptySet(), "displayCondition")

  private val listOfPiamButtonAdapter: JsonAdapter<List<PiamButton>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PiamButton::class.java), emptySet(),
      "buttons")

  private val actionAdapter: JsonAdapter<InAppAction> =
      moshi.adapter(InAppAction::class.java, emptySet(), "action")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "impressionCount")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "lastDisplayTime")

  private val nullableTimeAdapter: JsonAdapter<Duration?> = moshi.adapter(Duration::class.java,
      emptySet(), "time")

  /**
   * Null fields are handed to their adapters too, so whether a key such as title then appears with
   * a null value depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: PiamMessage?) {
    // Wrapping this adapter with nullSafe() makes Moshi write null for a null message instead of
    // reaching this check.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message_id")
    stringAdapter.toJson(writer, value.messageId)
    writer.name("type")
    piamTypeAdapter.toJson(writer, value.type)
    writer.name("title")
    nullableTextAdapter.toJson(writer, value.title)
    writer.name("content")
    nullableTextAdapter.toJson(writer, value.content)
    writer.name("height")
    nullableIntAdapter.toJson(writer, value.height)
    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.name("html")
    nullableStringAdapter.toJson(writer, value.html)
    writer.name("condition")
    displayConditionAdapter.toJson(writer, value.displayCondition)
    writer.name("buttons")
    listOfPiamButtonAdapter.toJson(writer, value.buttons)
    writer.name("action")
    actionAdapter.toJson(writer, value.action)
    writer.name("bg")
    nullableStringAdapter.toJson(writer, value.background)
    writer.name("im_count")
    intAdapter.toJson(writer, value.impressionCount)
    writer.name("last_time")
    nullableDateAdapter.toJson(writer, value.lastDisplayTime)
    writer.name("time")
    nullableTimeAdapter.toJson(writer, value.time)
    writer.endObject()
  }

  /**
   * Every local starts as null, so after the loop a null means the key never appeared or, for
   * optional fields, held JSON null.
   */
  override fun fromJson(reader: JsonReader): PiamMessage {
    var messageId: String? = null
    var type: PiamType? = null
    var title: Text? = null
    var content: Text? = null
    var height: Int? = null
    var imageUrl: String? = null
    var html: String? = null
    var displayCondition: DisplayCondition? = null
    var buttons: List<PiamButton>? = null
    var action: InAppAction? = null
    var background: String? = null
    var impressionCount: Int? = null
    var lastDisplayTime: Date? = null
    var time: Duration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required key that is present but holds JSON null fails at once, while the same key
        // left out falls back to a default below; for example "buttons": null throws, but omitting
        // buttons yields an empty list.
        0 -> messageId = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'messageId' was null at ${reader.path}")

        1 -> type = piamTypeAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'type' was null at ${reader.path}")

        2 -> title = nullableTextAdapter.fromJson(reader)
        3 -> content = nullableTextAdapter.fromJson(reader)
        4 -> height = nullableIntAdapter.fromJson(reader)
        5 -> imageUrl = nullableStringAdapter.fromJson(reader)
        6 -> html = nullableStringAdapter.fromJson(reader)
        7 -> displayCondition = displayConditionAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'displayCondition' was null at ${reader.path}")

        8 -> buttons = listOfPiamButtonAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'buttons' was null at ${reader.path}")

        9 -> action = actionAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'action' was null at ${reader.path}")

        10 -> background = nullableStringAdapter.fromJson(reader)
        11 -> impressionCount = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'impressionCount' was null at ${reader.path}")

        12 -> lastDisplayTime = nullableDateAdapter.fromJson(reader)
        13 -> time = nullableTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and skipValue drop an unrecognized key together with its whole value, nested
          // objects included, so extra fields do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Of the required fields, only type has no fallback, so a message without it throws; messageId
    // defaults to "testMessage", impressionCount to 0, action to the shared dismissAction instance
    // and displayCondition to a new DisplayCondition.
    return PiamMessage(
        messageId = messageId ?: "testMessage",
        type = type ?: throw JsonDataException("Required property 'type' missing at ${reader.path}"),
        title = title,
        content = content,
        height = height,
        imageUrl = imageUrl,
        html = html,
        displayCondition = displayCondition ?: DisplayCondition(),
        buttons = buttons ?: emptyList(),
        action = action ?: PiamMessage.dismissAction,
        background = background,
        impressionCount = impressionCount ?: 0,
        lastDisplayTime = lastDisplayTime,
        time = time
    )
  }

  /**
   * This fixed label is what appears when the adapter is printed, for example in logs or debugging
   * output.
   */
  override fun toString(): String = "GeneratedJsonAdapter(PiamMessage)"
}
