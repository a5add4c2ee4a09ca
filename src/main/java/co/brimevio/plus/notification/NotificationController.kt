/*
 * Routes each notification message by its scheduled time. The message is serialized to JSON once,
 * and that JSON is either stored with an alarm by NotificationScheduler or handed to
 * NotificationBuildTask to be built now. show posts a message directly through NotificationSender.
 * Of the many constructor arguments only context, sender, jsonProvider and scheduleStore are kept.
 */
package co.brimevio.plus.notification

import android.content.Context
import co.brimevio.plus.BrimevioLifecycle
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.internal.task.TaskScheduler
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import co.brimevio.plus.notification.tasks.NotificationBuildTask
import co.brimevio.plus.notification.util.WakeLockManager
import co.brimevio.plus.utils.ClockProvider
import co.brimevio.plus.utils.Config
import co.brimevio.plus.utils.DeviceInfo
import co.brimevio.plus.utils.FileDownloader
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Takes each notification message: one due later is scheduled, any other is built and shown at
 * once, off the main thread.
 */
class NotificationController(
        val context: Context,
        private val sender: NotificationSender,
        statusReporter: NotificationStatusReporter,
        appInstallerHelper: AppInstallerHelper,
        wakeLockManager: WakeLockManager,
        taskScheduler: TaskScheduler,
        private val jsonProvider: JsonProvider,
        val scheduleStore: NotificationDataStore,
        navigator: NotificationNavigator,
        store: NotificationStore,
        lifecycle: BrimevioLifecycle,
        deviceInfo: DeviceInfo,
        fileDownloader: FileDownloader,
        internalConfig: InternalConfig,
        config: Config
) {
    /**
     * Built once per controller over the same scheduleStore the controller exposes.
     */
    private val scheduler = NotificationScheduler(context, scheduleStore)

    fun handleMessage(message: NotificationMessage) {
        val json = jsonProvider.adapterForClass(NotificationMessage::class.java).toJson(message)
        // A missing scheduled time counts as 0, so it builds at once. With now at 1000 ms, a time
        // of 1500 is scheduled, while 1000 or none starts the build task.
        if ((message.scheduledTime?.time ?: 0) > ClockProvider.currentTimeMillis()) scheduler.schedule(message, json)
        else NotificationBuildTask.start(json)
    }

    /** Builds and posts the notification. */
    fun show(message: NotificationMessage) = sender.send(message)
}

class NotificationControllerFactory(
        private val context: Provider<Context>, private val sender: Provider<NotificationSender>,
        private val statusReporter: Provider<NotificationStatusReporter>, private val appInstallerHelper: Provider<AppInstallerHelper>,
        private val wakeLockManager: Provider<WakeLockManager>, private val taskScheduler: Provider<TaskScheduler>,
        private val jsonProvider: Provider<JsonProvider>, private val dataStore: Provider<NotificationDataStore>,
        private val navigator: Provider<NotificationNavigator>, private val store: Provider<NotificationStore>,
        private val lifecycle: Provider<BrimevioLifecycle>, private val deviceInfo: Provider<DeviceInfo>,
        private val fileDownloader: Provider<FileDownloader>, private val internalConfig: Provider<InternalConfig>,
        private val config: Provider<Config>
) : Factory<NotificationController> {
    /**
     * Every get() builds a new controller, and with it a new NotificationScheduler; providers are
     * read in constructor order.
     */
    override fun get() = NotificationController(context.get(), sender.get(), statusReporter.get(), appInstallerHelper.get(),
            wakeLockManager.get(), taskScheduler.get(), jsonProvider.get(), dataStore.get(), navigator.get(), store.get(),
            lifecycle.get(), deviceInfo.get(), fileDownloader.get(), internalConfig.get(), config.get())
}

/** The module's registry of its controller, image fetcher and store. */
class NotificationRegistry(controller: NotificationController, fileDownloader: FileDownloader, dataStore: NotificationDataStore)
