/*
 * Declares the SDK-wide dependency graph as read-only properties. These run from Android system
 * services such as TelephonyManager, JobScheduler, AlarmManager and SharedPreferences through
 * messaging (client, post office, message store) to configuration, device and network information,
 * lifecycle and registration objects. An implementation supplies each property, and consumers
 * simply read them. The one method fills in an UpstreamSenderTask that is passed in. Two
 * properties at the end are default aliases for others, so implementers need not provide them.
 */
package co.brimevio.plus.component

import android.app.AlarmManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.SharedPreferences
import android.telephony.TelephonyManager
import co.brimevio.plus.AppInfo
import co.brimevio.plus.CoreInitializer
import co.brimevio.plus.GcmHelper
import co.brimevio.plus.Notifier
import co.brimevio.plus.PreferencesHelper
import co.brimevio.plus.BrimevioConfig
import co.brimevio.plus.BrimevioHandler
import co.brimevio.plus.BrimevioLifecycle
import co.brimevio.plus.RegistrationManager
import co.brimevio.plus.handlers.MessageHandlers
import co.brimevio.plus.internal.Injectable
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.internal.task.TaskScheduler
import co.brimevio.plus.messaging.MessageStore
import co.brimevio.plus.messaging.MessagingClient
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.tasks.UpstreamSenderTask
import co.brimevio.plus.UserHelper
import co.brimevio.plus.utils.ActivityTracker
import co.brimevio.plus.utils.BuildInfo
import co.brimevio.plus.utils.Config
import co.brimevio.plus.utils.DeviceInfo
import co.brimevio.plus.utils.HttpUtils
import co.brimevio.plus.utils.NetworkMonitor
import co.brimevio.plus.utils.NetworkUtils

/**
 * The interface to be implemented for dependency injection mechanism of the SDK
 */
interface AppComponent : Injectable {
    val context: Context
    val brimevioConfig: BrimevioConfig
    val messagingClient: MessagingClient
    val postOffice: PostOffice
    val sharedPreferences: SharedPreferences
    val preferencesHelper: PreferencesHelper
    val userHelper: UserHelper
    val telephonyManager: TelephonyManager
    val messageStore: MessageStore
    val buildInfo: BuildInfo
    val gcmHelper: GcmHelper
    val notifier: Notifier
    val httpUtils: HttpUtils
    val taskScheduler: TaskScheduler
    val networkUtils: NetworkUtils
    val internalConfig: InternalConfig
    val messageHandlers: MessageHandlers
    val deviceInfo: DeviceInfo
    val config: Config
    val jsonProvider: JsonProvider
    val appInfo: AppInfo
    val brimevioHandler: BrimevioHandler
    val activityTracker: ActivityTracker

    val networkMonitor: NetworkMonitor

    /**
     * Member injection like AnalyticsComponent's: the task instance comes from the caller, and
     * this component supplies its dependencies.
     */
    fun injectUpstreamSenderTask(upstreamSenderTask: UpstreamSenderTask)

    val brimevioLifecycle: BrimevioLifecycle

    val registrationManager: RegistrationManager
    val coreInitializer: CoreInitializer
    val jobScheduler: JobScheduler
    val alarmManager: AlarmManager

    /** The same objects under the names some modules use. */
    val lifecycle: BrimevioLifecycle get() = brimevioLifecycle
    /**
     * Forwards to httpUtils on every read, so both names give the same object, and an
     * implementation only has to supply httpUtils.
     */
    val httpClient: HttpUtils get() = httpUtils
}
