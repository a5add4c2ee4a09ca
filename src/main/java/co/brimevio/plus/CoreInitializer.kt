package co.brimevio.plus

import android.app.Application
import android.content.Context
import co.brimevio.plus.internal.ComponentInitializer
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.internal.task.TaskScheduler
import co.brimevio.plus.messaging.MessageStore
import co.brimevio.plus.messaging.MessagingClient
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.ActivityTracker
import co.brimevio.plus.utils.DeviceInfo
import co.brimevio.plus.utils.NetworkUtils
import io.reactivex.Completable

/**
 * Starts the core, the first module the start runs: it has the SDK follow the app's activities.
 */
class CoreInitializer(brimevioConfig: BrimevioConfig, messagingClient: MessagingClient, appInfo: AppInfo,
                      registrationManager: RegistrationManager, postOffice: PostOffice, taskScheduler: TaskScheduler,
                      internalConfig: InternalConfig, messageStore: MessageStore, context: Context,
                      private val brimevioLifecycle: BrimevioLifecycle, jsonProvider: JsonProvider,
                      preferencesHelper: PreferencesHelper, deviceInfo: DeviceInfo, networkUtils: NetworkUtils,
                      userHelper: UserHelper, activityTracker: ActivityTracker) : ComponentInitializer() {

    override fun preInitialize(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(brimevioLifecycle)
    }

    override fun postInitialize(context: Context): Completable = Completable.complete()
}
