/*
 * Finds an app download among a notification's actions, fetches the APK into the cache dir and
 * opens the system install screen on it through ApkProvider's content URI. install does this
 * synchronously on the calling thread; scheduleInstall wraps it in an AppInstallTask on the io
 * scheduler. The helper and navigator classes take their constructor arguments and keep none of
 * them as fields; their factories build a new instance on every get().
 */
package co.brimevio.plus.notification

import android.content.Context
import android.content.Intent
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.internal.task.TaskScheduler
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.notification.actions.AppDownload
import co.brimevio.plus.notification.actions.DialogAction
import co.brimevio.plus.notification.actions.NotificationAction
import co.brimevio.plus.notification.adapters.AppInstallTask
import co.brimevio.plus.notification.adapters.AppInstaller
import co.brimevio.plus.notification.adapters.NotificationDependencies
import co.brimevio.plus.utils.Config
import co.brimevio.plus.utils.DeviceInfo
import co.brimevio.plus.utils.FileDownloader
import co.brimevio.plus.utils.HttpUtils
import dagger.internal.Factory
import io.reactivex.Completable
import java.io.File
import java.io.IOException
import javax.inject.Provider

/**
 * Thrown by install when no download action is found, or when the download fails with an
 * IOException, which then becomes the cause.
 */
class AppInstallException(message: String, cause: Throwable? = null) : Exception(message, cause)

/**
 * Downloads the app that the notification's download action names and starts the system's
 * install screen for it.
 */
class NotificationAppInstaller(private val context: Context, helper: AppInstallerHelper, taskScheduler: TaskScheduler,
                               deviceInfo: DeviceInfo, config: Config) : AppInstaller {
    override fun install(dependencies: NotificationDependencies) {
        val message = dependencies.notification
        // Search order is the body action first, then each button's action in turn; a dialog's
        // buttons are searched depth-first, and the first download found wins. A null action adds
        // nothing.
        val download = (listOf(message.action) + message.buttons.map { it.action }).flatMap { downloads(it) }.firstOrNull()
                ?: throw AppInstallException("No app to download in ${message.messageId}")
        // The name depends only on the message id's hash, so repeated installs for one message
        // overwrite the same file, which ApkProvider serves by that name from the same cache dir.
        val apk = File(context.cacheDir, "brimevio-${message.messageId.hashCode()}.apk")
        try {
            FileDownloader(context, HttpUtils()).downloadFile(download.url, apk)
        } catch (e: IOException) {
            throw AppInstallException("App not downloaded from ${download.url}", e)
        }
        // NEW_TASK is needed to start an activity from a non-activity context, and the read grant
        // lets the installer open the content URI.
        context.startActivity(Intent(Intent.ACTION_VIEW)
                .setDataAndType(ApkProvider.uriFor(context, apk), ApkProvider.APK_TYPE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    /** The download actions of [action], or of its dialog's buttons. */
    private fun downloads(action: NotificationAction?): List<AppDownload> = when (action) {
        is AppDownload -> listOf(action)
        is DialogAction -> action.buttons.flatMap { downloads(it.action) }
        else -> emptyList()
    }

    /**
     * fromCallable runs the task only when the Completable is subscribed, on the io scheduler; an
     * exception thrown by install ends it with an error.
     */
    override fun scheduleInstall(dependencies: NotificationDependencies): Completable =
            Completable.fromCallable(AppInstallTask(this, dependencies)).subscribeOn(Schedulers.io())
}

/** Handed to the action service with the installer's parts. */
class AppInstallerHelper(postOffice: PostOffice, dataStore: NotificationDataStore, config: Config, navigator: NotificationNavigator)

class AppInstallerHelperFactory(private val postOffice: Provider<PostOffice>, private val dataStore: Provider<NotificationDataStore>,
                                private val config: Provider<Config>, private val navigator: Provider<NotificationNavigator>)
    : Factory<AppInstallerHelper> {
    override fun get() = AppInstallerHelper(postOffice.get(), dataStore.get(), config.get(), navigator.get())
}

class NotificationNavigator(deviceInfo: DeviceInfo, config: Config)

class NotificationNavigatorFactory(private val deviceInfo: Provider<DeviceInfo>, private val config: Provider<Config>)
    : Factory<NotificationNavigator> {
    override fun get() = NotificationNavigator(deviceInfo.get(), config.get())
}
