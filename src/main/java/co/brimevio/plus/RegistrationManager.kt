package co.brimevio.plus

import android.content.Context
import android.os.Build
import co.brimevio.plus.di.RawUpstreamMessage
import co.brimevio.plus.internal.BrimevioException
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.task.TaskScheduler
import co.brimevio.plus.messages.downstream.UpdateConfigMessage
import co.brimevio.plus.messaging.MessagePriority
import co.brimevio.plus.messaging.MessagingClient
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.BuildInfo
import co.brimevio.plus.utils.ClockProvider
import co.brimevio.plus.utils.Config
import co.brimevio.plus.utils.DeviceInfo
import co.brimevio.plus.utils.IdGenerator
import co.brimevio.plus.utils.NetworkUtils
import io.reactivex.Completable

/**
 * Registers the device with the server, through the courier that receives: the registration goes
 * upstream at once with the device, app and user info, and the courier syncs until the server's
 * answer ([co.brimevio.plus.handlers.RegistrationResponseHandler]).
 */
class RegistrationManager(private val context: Context, private val postOffice: PostOffice, buildInfo: BuildInfo,
                          networkUtils: NetworkUtils, val brimevioLifecycle: BrimevioLifecycle, internalConfig: InternalConfig,
                          preferencesHelper: PreferencesHelper, taskScheduler: TaskScheduler, deviceInfo: DeviceInfo,
                          val messagingClient: MessagingClient, gcmHelper: GcmHelper, config: Config) {

    var isRegistered by config.preference("registered", false, Boolean::class.javaObjectType)

    /** What the server's registration answer carries for the SDK. */
    val registrationHandler = RegistrationHandler(RemoteConfigManager(postOffice))

    /** Keeps the answer's data in the internal config, as a config update does. */
    class RegistrationHandler(private val remoteConfigManager: RemoteConfigManager) {
        fun handleRegistrationResponseData(data: Map<String, Any?>) =
                remoteConfigManager.handleRemoteConfigMessage(UpdateConfigMessage(data))
    }

    fun register(reason: String): Completable = Completable.defer {
        val courier = messagingClient.receiveCourier()
                ?: return@defer Completable.error(BrimevioException("No courier to register with"))
        courier.fetchAdvertisingId(context).onErrorReturnItem("").zipWith(courier.extraInfo) { adId, extraInfo ->
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            extraInfo + mapOf("reason" to reason, "courier" to courier.name,
                    "device" to mapOf("brand" to Build.BRAND, "model" to Build.MODEL, "os_version" to Build.VERSION.SDK_INT),
                    "app" to mapOf("package" to context.packageName, "version" to packageInfo.versionName),
                    "user" to mapOf("ad_id" to adId))
        }.doOnSuccess { info ->
            courier.startRegistrationSync()
            postOffice.post(RawUpstreamMessage(REGISTRATION, IdGenerator.generateId(16), ClockProvider.now(), info),
                    MessagePriority.IMMEDIATE)
        }.ignoreElement()
    }

    companion object {
        /** The registration upstream; the server answers under the same type. */
        const val REGISTRATION = 10
    }
}
