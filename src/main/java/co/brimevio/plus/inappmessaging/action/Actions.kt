package co.brimevio.plus.inappmessaging.action

import android.content.Context
import android.content.Intent
import co.brimevio.plus.inappmessaging.storage.InAppAction
import co.brimevio.plus.inappmessaging.storage.InAppMessageParams
import co.brimevio.plus.utils.ActionIntents
import com.squareup.moshi.Json

/*
 * What a message, or one of its buttons, does when tapped. The JSON names each by its
 * "action_type" (see PiamMoshiConfigurator); the popup is dismissed after the action has run.
 */

/** Only closes the popup. */
class DismissAction : InAppAction {
    override fun onMessage(messageParam: InAppMessageParams) {}
}

/** Opens the link, in the app that takes it. */
class UrlAction(@Json(name = "url") val url: String) : InAppAction {
    override fun onMessage(messageParam: InAppMessageParams) =
            start(messageParam.context, ActionIntents.url(url))
}

/** Starts the activity the intent (action, data and package) names. */
class IntentAction(
        @Json(name = "action") val action: String,
        @Json(name = "data") val data: String? = null,
        @Json(name = "package") val packageName: String? = null
) : InAppAction {
    override fun onMessage(messageParam: InAppMessageParams) =
            start(messageParam.context, ActionIntents.intent(action, data, packageName))
}

/** Opens the app's rating page in the Cafe Bazaar store. */
class CafeBazaarRateAction : InAppAction {
    override fun onMessage(messageParam: InAppMessageParams) =
            start(messageParam.context, ActionIntents.cafeBazaarRate(messageParam.context))
}

/** Opens one of the app's activities, by its class name. */
class UserActivityAction(@Json(name = "activity") val activityName: String) : InAppAction {
    override fun onMessage(messageParam: InAppMessageParams) =
            start(messageParam.context, ActionIntents.userActivity(messageParam.context, activityName))
}

/** Stands for an action of a type this version does not know; the popup stays open. */
class FallbackAction : InAppAction {
    override fun onMessage(messageParam: InAppMessageParams) {}
}

private fun start(context: Context, intent: Intent) = ActionIntents.start(context, intent, "InAppMessaging")
