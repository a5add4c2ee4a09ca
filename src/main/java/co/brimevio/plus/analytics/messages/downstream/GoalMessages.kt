package co.brimevio.plus.analytics.messages.downstream

import co.brimevio.plus.analytics.goal.ActivityReachGoal
import co.brimevio.plus.analytics.goals.ButtonClickGoalData
import co.brimevio.plus.analytics.goals.FragmentReachGoalData
import co.brimevio.plus.messaging.MessageType
import com.squareup.moshi.Json

/** Goals the server sets, by kind (the goal store keeps them in this form too). */
class NewGoalMessage(
        @Json(name = "activity_reach_goals") val activityReachGoals: List<ActivityReachGoal> = emptyList(),
        @Json(name = "fragment_reach_goals") val fragmentReachGoals: List<FragmentReachGoalData> = emptyList(),
        @Json(name = "button_click_goals") val buttonClickGoals: List<ButtonClickGoalData> = emptyList()
) {
    object Type : MessageType<NewGoalMessage>(70, { it.adapter(NewGoalMessage::class.java) })
}

/** The names of goals the server drops. */
class RemoveGoalMessage(@Json(name = "goal_names") val goalNames: List<String>) {
    object Type : MessageType<RemoveGoalMessage>(71, { it.adapter(RemoveGoalMessage::class.java) })
}
