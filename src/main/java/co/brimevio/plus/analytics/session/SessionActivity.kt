package co.brimevio.plus.analytics.session

import co.brimevio.plus.utils.Config
import com.squareup.moshi.Json

/**
 * An activity in the session flow: when it was last resumed and paused, how long it has been shown,
 * the id of the notification message that opened it, and the fragments shown in each of its containers.
 */
class SessionActivity(
        val name: String,
        var startTime: Long,
        var endTime: Long,
        var duration: Long,
        @Json(name = "notif_message_id") val messageId: String?,
        val fragmentFlows: MutableMap<String, MutableList<SessionFragment>> = mutableMapOf()
)

class SessionFragment(
        val name: String,
        val startTime: Long,
        var endTime: Long,
        val children: Map<String, List<SessionFragment>> = emptyMap()
)

/** The session flow, kept in the SDK's store: adding and clearing save it, [save] keeps a change made to an entry. */
class SessionActivities(config: Config) : ArrayList<SessionActivity>() {
    private var stored by config.preference("user_session_flow", emptyArray(), Array<SessionActivity>::class.java)

    init {
        addAll(stored)
    }

    override fun add(element: SessionActivity) = super.add(element).also { save() }

    override fun clear() {
        super.clear()
        save()
    }

    fun save() {
        stored = toTypedArray()
    }
}
