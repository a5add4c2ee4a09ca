package co.brimevio.plus.inappmessaging.action

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import co.brimevio.plus.inappmessaging.storage.InAppMessageListener
import co.brimevio.plus.inappmessaging.storage.InAppMessageParams
import co.brimevio.plus.utils.log.DefaultLogger
import com.squareup.moshi.Json

/*
 * What a message, or one of its buttons, does when tapped. The JSON names each by its
 * "action_type" (see PiamMoshiConfigurator); the popup is dismissed after the action has run.
 */

/** Only closes the popup. */
class DismissAction : InAppMessageListener {
    override fun onMessage(messageParam: InAppMessageParams) {}
}

/** Opens the link, in the app that takes it. */
class UrlAction(@Json(name = "url") val url: String) : InAppMessageListener {
    override fun onMessage(messageParam: InAppMessageParams) =
            start(messageParam.context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Starts the activity the intent (action, data and package) names. */
class IntentAction(
        @Json(name = "action") val action: String,
        @Json(name = "data") val data: String? = null,
        @Json(name = "package") val packageName: String? = null
) : InAppMessageListener {
    override fun onMessage(messageParam: InAppMessageParams) =
            start(messageParam.context, Intent(action, data?.let { Uri.parse(it) }).setPackage(packageName))
}

/** Opens the app's rating page in the Cafe Bazaar store. */
class CafeBazaarRateAction : InAppMessageListener {
    override fun onMessage(messageParam: InAppMessageParams) = start(messageParam.context,
            Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id=" + messageParam.context.packageName))
                    .setPackage("com.farsitel.bazaar"))
}

/** Opens one of the app's activities, by its class name. */
class UserActivityAction(@Json(name = "activity") val activityName: String) : InAppMessageListener {
    override fun onMessage(messageParam: InAppMessageParams) =
            start(messageParam.context, Intent().setClassName(messageParam.context, activityName))
}

/** Stands for an action of a type this version does not know; the popup stays open. */
class FallbackAction : InAppMessageListener {
    override fun onMessage(messageParam: InAppMessageParams) {}
}

private fun start(context: Context, intent: Intent) {
    try {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        DefaultLogger.warn("InAppMessaging", "No activity for the message's action", e, "Intent" to intent)
    }
}
