package co.brimevio.plus

import android.content.Context
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.task.TaskScheduler
import co.brimevio.plus.messaging.MessagingClient
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.BuildInfo
import co.brimevio.plus.utils.Config
import co.brimevio.plus.utils.DeviceInfo
import co.brimevio.plus.utils.NetworkUtils
import io.reactivex.Completable

/**
 * Registers the device with the server, through the courier that receives.
 */
class RegistrationManager(context: Context, postOffice: PostOffice, buildInfo: BuildInfo, networkUtils: NetworkUtils,
                          val brimevioLifecycle: BrimevioLifecycle, internalConfig: InternalConfig,
                          preferencesHelper: PreferencesHelper, taskScheduler: TaskScheduler, deviceInfo: DeviceInfo,
                          val brimevioMessageCourier: MessagingClient, gcmHelper: GcmHelper, config: Config) {

    var isRegistered by config.preference("registered", false, Boolean::class.javaObjectType)

    /** What the server's registration answer carries for the SDK. */
    val registrationHandler = RegistrationHandler()

    class RegistrationHandler {
        fun handleRegistrationResponseData(data: Map<String, Any?>) {}
    }

    fun register(reason: String): Completable = Completable.complete()
}
