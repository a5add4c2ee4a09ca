package co.brimevio.plus.analytics.goals

import com.squareup.moshi.Json

/**
 * A goal the server sets: its name (removals name it) and id, the activity it belongs to, the views
 * whose values travel with it, and its tags.
 */
interface Goal {
    val goalName: String
    val goalId: String
    val activityName: String
    val viewGoals: List<ViewGoal>
    val tags: List<String>

    /** The values last captured from the goal's views, by view id. */
    fun attributes() = viewGoals.associate { it.viewId to it.value }
}

/** A goal reached when its fragment is shown. */
class FragmentReachGoalData(
        @Json(name = "name") override val goalName: String,
        @Json(name = "id") override val goalId: String,
        @Json(name = "activity") override val activityName: String,
        @Json(name = "fragment") val fragmentClassName: String,
        @Json(name = "view_goals") override val viewGoals: List<ViewGoal> = emptyList(),
        override val tags: List<String> = emptyList()
) : Goal

/** A goal reached when its button is clicked; the button is in the activity, or in the named fragment. */
class ButtonClickGoalData(
        @Json(name = "name") override val goalName: String,
        @Json(name = "id") override val goalId: String,
        @Json(name = "activity") override val activityName: String,
        @Json(name = "view_id") val viewId: String,
        @Json(name = "fragment") val fragmentName: String? = null,
        @Json(name = "view_goals") override val viewGoals: List<ViewGoal> = emptyList(),
        override val tags: List<String> = emptyList()
) : Goal

/** A view whose value a goal captures: in the goal's activity, or (with a target) in a fragment. */
class ViewGoal(
        @Json(name = "view_id") val viewId: String,
        val target: ViewGoalTarget? = null
) {
    var value: String? = null
}

/** The fragment a view goal's view is in (or a fragment inside it), and the container it is shown in. */
class ViewGoalTarget(
        @Json(name = "container_id") val fragmentContainerId: String,
        @Json(name = "fragment") val fragmentName: String,
        @Json(name = "parent") val parentName: String? = null
)
