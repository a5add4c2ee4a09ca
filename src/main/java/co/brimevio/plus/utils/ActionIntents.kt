package co.brimevio.plus.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import co.brimevio.plus.utils.log.DefaultLogger

/** The activities that the in-app and notification actions start. */
object ActionIntents {
    /** The link, opened in the app that takes it. */
    fun url(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    /** An intent of [action], with its data and package name where given. */
    fun intent(action: String, data: String?, packageName: String?) =
            Intent(action, data?.let { Uri.parse(it) }).setPackage(packageName)

    /** The app's rating page in the Cafe Bazaar store. */
    fun cafeBazaarRate(context: Context) = Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id=" + context.packageName))
            .setPackage("com.farsitel.bazaar")

    /** One of the app's activities, by its class name. */
    fun userActivity(context: Context, activityName: String) = Intent().setClassName(context, activityName)

    /** Starts [intent] in a task of its own; where no activity takes it, logs that under [tag]. */
    fun start(context: Context, intent: Intent, tag: String) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            DefaultLogger.warn(tag, "No activity for the action", e, "Intent" to intent)
        }
    }
}
