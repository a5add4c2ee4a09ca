package co.brimevio.plus

import android.app.Application
import android.content.Context
import co.brimevio.plus.internal.ComponentInitializer
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.internal.task.TaskScheduler
import co.brimevio.plus.messaging.MessageStore
import co.brimevio.plus.messaging.MessagingClient
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.messaging.RegistrationState
import co.brimevio.plus.utils.ActivityTracker
import co.brimevio.plus.utils.DeviceInfo
import co.brimevio.plus.utils.NetworkUtils
import co.brimevio.plus.utils.rx.safeSubscribe
import co.brimevio.plus.utils.rx.subscribeWithTags
import io.reactivex.Completable

/**
 * Starts the core, the first module the start runs: it has the SDK follow the app's activities, and
 * registers the device each time the courier that receives has a new registration.
 */
class CoreInitializer(brimevioConfig: BrimevioConfig, private val messagingClient: MessagingClient, appInfo: AppInfo,
                      private val registrationManager: RegistrationManager, postOffice: PostOffice, taskScheduler: TaskScheduler,
                      internalConfig: InternalConfig, messageStore: MessageStore, context: Context,
                      private val brimevioLifecycle: BrimevioLifecycle, jsonProvider: JsonProvider,
                      preferencesHelper: PreferencesHelper, deviceInfo: DeviceInfo, networkUtils: NetworkUtils,
                      userHelper: UserHelper, activityTracker: ActivityTracker) : ComponentInitializer() {

    override fun preInitialize(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(brimevioLifecycle)
    }

    override fun postInitialize(context: Context): Completable = Completable.fromAction {
        messagingClient.receiveCouriers()
                // The courier first checks its token (a new one is a new registration), then is followed
                .switchMap { courier ->
                    courier.registrationStateSingle.subscribeOn(Schedulers.ioThread()).ignoreElement().onErrorComplete()
                            .andThen(courier.registrationStateObservable)
                }
                .filter { it == RegistrationState.NEW_REGISTRATION }
                .subscribeWithTags("Registration") { registrationManager.register("new_registration").safeSubscribe() }
    }
}
