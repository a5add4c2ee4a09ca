package co.brimevio.plus.inappmessaging.messages.downstream

import co.brimevio.plus.inappmessaging.action.DismissAction
import co.brimevio.plus.inappmessaging.storage.InAppAction
import co.brimevio.plus.messaging.MessageType
import co.brimevio.plus.utils.Duration
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Only messageId and type identify the content. impressionCount, lastDisplayTime and time are
 * vars, so changing them in place also changes equals and hashCode of this data class.
 */
@JsonClass(generateAdapter = true)
data class PiamMessage(

        @Json(name = "message_id")
        val messageId: String = "testMessage",

        /**
         * The type of the message
         */
        @Json(name = "type")
        val type: PiamType,


        /**
         * The text to display as title for the message
         */
        @Json(name = "title")
        val title: Text? = null,

        /**
         * The text to display as message for the message
         */
        @Json(name = "content")
        val content: Text? = null,

        /**
         * The height of the view of the message
         */
        @Json(name = "height")
        val height: Int? = null,

        /**
         * The url where the image of the message is located
         */
        @Json(name = "image_url")
        val imageUrl: String? = null,

        /**
         * The html string for the view of the message
         */
        @Json(name = "html")
        val html: String? = null,

        /**
         * Conditions for the message to be displayed
         */
        @Json(name = "condition")
        val displayCondition: DisplayCondition = DisplayCondition(),

        /**
         * The buttons of the view of the message
         */
        @Json(name = "buttons")
        val buttons: List<PiamButton> = emptyList(),

        /**
         * The action of the message
         */
        @Json(name = "action")
        val action: InAppAction = dismissAction, // Default action when none is given

        /**
         * The color of the background of the message
         */
        @Json(name = "bg")
        val background: String? = null,


        /**
         * The number of impressions the message has received
         */
        @Json(name = "im_count")
        var impressionCount: Int = 0,

        /**
         * The time that the message was last displayed
         */
        @Json(name = "last_time")
        var lastDisplayTime: Date? = null,

        @Json(name = "time")
        var time: Duration? = null

) {
    /**
     * Binds a numeric message type to this class, so incoming messages of that type are decoded
     * with the generated adapter.
     */
    class Type(messageType: Int) : MessageType<PiamMessage>(messageType, { PiamMessageJsonAdapter(it) })
    companion object {
        // A single instance is shared as the default action by every message that has none,
        // whether it is built in code or parsed.
        val dismissAction = DismissAction()
    }
}
