/*
 * Defines the upstream analytics messages: a reached goal, a finished session's flow and a custom
 * event. Each passes its message type number and a Moshi adapter factory to Message. The session
 * flow is rebuilt from SessionActivity entries into wrapper classes before it is sent.
 */
package co.brimevio.plus.analytics.messages.upstream

import co.brimevio.plus.analytics.config.mapper.SessionFragmentMapper
import co.brimevio.plus.analytics.event.Event
import co.brimevio.plus.analytics.goal.GoalType
import co.brimevio.plus.analytics.goals.Goal
import co.brimevio.plus.analytics.goals.GoalRegistry
import co.brimevio.plus.analytics.session.SessionActivity
import co.brimevio.plus.messaging.Message
import com.squareup.moshi.Json

/** A goal reached in the session, with its views' values and the funnels that led to it (copied: they go on changing). */
class GoalReachedMessage(
        @Json(name = "session_id") val sessionId: String,
        @Json(name = "goal_type") val goalType: GoalType,
        @Json(name = "goal_id") val goalId: String,
        @Json(name = "view_goals") val goalAttributes: Map<String, String?>,
        @Json(name = "tags") val goalTags: List<String>,
        activityFunnel: List<String>,
        fragmentFunnel: List<String>
) : Message<GoalReachedMessage>(72, { it.adapter(GoalReachedMessage::class.java) }) {
    // toList() copies the funnel, so later changes to the source list do not alter a message
    // already built.
    @Json(name = "activity_funnel") val activityFunnel = activityFunnel.toList()
    @Json(name = "fragment_funnel") val fragmentFunnel = fragmentFunnel.toList()

    // Builds the message straight from a goal, with an empty fragment funnel. For example, view
    // goals "title" holding "Shoes" and "price" never captured give view_goals {"title": "Shoes",
    // "price": null}.
    constructor(sessionId: String, goalType: GoalType, goal: Goal)
            : this(sessionId, goalType, goal.goalId, goal.attributes(), goal.tags, GoalRegistry.activityFunnel, emptyList())
}

/** A session that ended: its activities in order, each with the fragments shown in its containers. */
class SessionFlowMessage(
        @Json(name = "session_id") val sessionId: String,
        @Json(name = "flow") val flow: List<ActivityFlow>
) : Message<SessionFlowMessage>(73, { it.adapter(SessionFlowMessage::class.java) }) {
    // One activity of the flow. fragments maps each container key to the wrapped fragments shown
    // in it.
    class ActivityFlow(
            val name: String,
            @Json(name = "start_time") val startTime: Long,
            @Json(name = "end_time") val endTime: Long,
            val duration: Long,
            @Json(name = "notif_message_id") val messageId: String?,
            val fragments: Map<String, List<SessionFragmentMessageWrapper>>
    ) {
        /**
         * mapValues keeps every container key and wraps that container's fragment list with
         * SessionFragmentMapper.
         */
        constructor(activity: SessionActivity) : this(activity.name, activity.startTime, activity.endTime, activity.duration,
                activity.messageId, activity.fragmentFlows.mapValues { SessionFragmentMapper.wrapFragments(it.value) })
    }
}

/**
 * A fragment of the flow in message form. children holds nested fragment lists under string keys,
 * in the same shape as ActivityFlow.fragments.
 */
class SessionFragmentMessageWrapper(
        val name: String,
        @Json(name = "start_time") val startTime: Long,
        @Json(name = "end_time") val endTime: Long,
        val children: MutableMap<String, List<SessionFragmentMessageWrapper>>
)

/** A custom event the app sent. */
class EventMessage(val event: Event) : Message<EventMessage>(74, { it.adapter(EventMessage::class.java) })
