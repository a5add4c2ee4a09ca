package co.brimevio.plus.notification.actions

import android.content.Context
import android.content.Intent
import co.brimevio.plus.notification.adapters.NotificationDependencies
import co.brimevio.plus.notification.messages.downstream.NotificationButton
import co.brimevio.plus.notification.ui.PopupDialogActivity
import co.brimevio.plus.notification.ui.WebViewActivity
import co.brimevio.plus.utils.ActionIntents
import co.brimevio.plus.utils.log.DefaultLogger
import com.squareup.moshi.Json

/**
 * What a tap on a notification, or on one of its buttons, does. The JSON names each by its
 * "action_type" (see NotificationMoshiConfigurator).
 */
interface NotificationAction {
    fun execute(dependencies: NotificationDependencies)
}

/** An action that downloads an app and asks to install it. */
interface AppDownload {
    val url: String
}

class ActionException(message: String, cause: Throwable?) : Exception(message, cause)

/** Opens the app. */
class AppAction : NotificationAction {
    override fun execute(dependencies: NotificationDependencies) = openApp(dependencies.context)
}

/** Opens the link, in the app that takes it. */
class UrlAction(@Json(name = "url") val url: String) : NotificationAction {
    override fun execute(dependencies: NotificationDependencies) =
            start(dependencies.context, ActionIntents.url(url))
}

/** Starts the activity the intent (action, data and package) names. */
class IntentAction(
        @Json(name = "action") val action: String,
        @Json(name = "data") val data: String? = null,
        @Json(name = "package") val packageName: String? = null
) : NotificationAction {
    override fun execute(dependencies: NotificationDependencies) =
            start(dependencies.context, ActionIntents.intent(action, data, packageName))
}

/** Shows the page in the module's web view. */
class WebViewAction(@Json(name = "url") val url: String) : NotificationAction {
    override fun execute(dependencies: NotificationDependencies) = webView(dependencies.context, url)
}

/** Shows a dialog with a title, a text, an image and buttons, each with its own action. */
class DialogAction(
        @Json(name = "title") val title: String? = null,
        @Json(name = "content") val content: String? = null,
        @Json(name = "image_url") val imageUrl: String? = null,
        @Json(name = "buttons") val buttons: List<NotificationButton> = emptyList()
) : NotificationAction {
    override fun execute(dependencies: NotificationDependencies) {
        val json = dependencies.moshi
        start(dependencies.context, Intent(dependencies.context, PopupDialogActivity::class.java)
                .putExtra(PopupDialogActivity.EXTRA_MESSAGE, json.adapterForClass(dependencies.notification.javaClass).toJson(dependencies.notification))
                .putExtra(PopupDialogActivity.EXTRA_DIALOG, json.adapterForClass(DialogAction::class.java).toJson(this)))
    }
}

/** Downloads the app at [url] and asks to install it. */
class DownloadAppAction(@Json(name = "url") override val url: String) : NotificationAction, AppDownload {
    override fun execute(dependencies: NotificationDependencies) = install(dependencies)
}

/** Downloads the app at [url] and asks to install it, showing [webViewUrl] meanwhile. */
class DownloadAndWebViewAction(
        @Json(name = "url") override val url: String,
        @Json(name = "webview_url") val webViewUrl: String
) : NotificationAction, AppDownload {
    override fun execute(dependencies: NotificationDependencies) {
        install(dependencies)
        webView(dependencies.context, webViewUrl)
    }
}

/** Only takes the notification away. */
class DismissAction : NotificationAction {
    override fun execute(dependencies: NotificationDependencies) {}
}

/** Opens one of the app's activities, by its class name. */
class UserActivityAction(@Json(name = "activity") val activityName: String) : NotificationAction {
    override fun execute(dependencies: NotificationDependencies) =
            start(dependencies.context, ActionIntents.userActivity(dependencies.context, activityName))
}

/** Opens the app's rating page in the Cafe Bazaar store. */
class CafeBazaarRateAction : NotificationAction {
    override fun execute(dependencies: NotificationDependencies) =
            start(dependencies.context, ActionIntents.cafeBazaarRate(dependencies.context))
}

/** Stands for an action of a type this version does not know, and for none: opens the app. */
class FallbackAction : NotificationAction {
    override fun execute(dependencies: NotificationDependencies) = openApp(dependencies.context)
}

private fun install(dependencies: NotificationDependencies) {
    dependencies.notifComponent.appInstaller.scheduleInstall(dependencies).subscribe({}, {
        DefaultLogger.warn("Notification", "App not installed", it, "Id" to dependencies.notification.messageId)
    })
}

private fun webView(context: Context, url: String) =
        start(context, Intent(context, WebViewActivity::class.java).putExtra(WebViewActivity.EXTRA_URL, url))

private fun openApp(context: Context) {
    context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { start(context, it) }
}

private fun start(context: Context, intent: Intent) = ActionIntents.start(context, intent, "Notification")
