/*
 * Defines the goal kinds, the view type a view goal reads, and the activity-reach goal with its
 * JSON adapter. ActivityReachGoalJsonAdapter builds one reflective Kotlin adapter when it is
 * created and passes every read and write to it.
 */
package co.brimevio.plus.analytics.goal

import android.view.View
import android.widget.TextView
import co.brimevio.plus.analytics.goals.Goal
import co.brimevio.plus.analytics.goals.ViewGoal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.reflect.KClass

enum class GoalType {
    @Json(name = "activity_reach") ACTIVITY_REACH,
    @Json(name = "fragment_reach") FRAGMENT_REACH,
    @Json(name = "button_click") BUTTON_CLICK
}

/** The views whose value a view goal captures (their text). */
enum class ViewGoalType(val type: KClass<out View>) {
    TEXT(TextView::class)
}

/** A goal reached when its activity resumes. */
class ActivityReachGoal(
        @Json(name = "name") override val goalName: String,
        @Json(name = "id") override val goalId: String,
        @Json(name = "activity") override val activityName: String,
        @Json(name = "view_goals") override val viewGoals: List<ViewGoal> = emptyList(),
        override val tags: List<String> = emptyList()
) : Goal

/** Reads and writes [ActivityReachGoal], by reflection on the class. */
class ActivityReachGoalJsonAdapter(moshi: Moshi) : JsonAdapter<ActivityReachGoal>() {
    /**
     * The factory's create returns an untyped JsonAdapter, hence the unchecked cast. The empty
     * annotation set asks for the unqualified adapter. A missing view_goals or tags key falls back
     * to the constructor's empty list.
     */
    @Suppress("UNCHECKED_CAST")
    private val adapter = KotlinJsonAdapterFactory().create(ActivityReachGoal::class.java, mutableSetOf(), moshi) as JsonAdapter<ActivityReachGoal>

    override fun fromJson(reader: JsonReader) = adapter.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: ActivityReachGoal?) = adapter.toJson(writer, value)
}
