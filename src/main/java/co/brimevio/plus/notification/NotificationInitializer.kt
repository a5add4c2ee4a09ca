/*
 * Starts the notification module in two steps that must run in order. preInitialize requires the
 * core AppComponent, adds this module's JSON setup to its JsonProvider and registers a new
 * NotificationComponentImpl under "notification". postInitialize then takes that component's
 * dependencies and registers the message handlers on its post office.
 * NotificationMoshiConfigurator holds the JSON setup: actions are read polymorphically by their
 * "action_type" code, and every other class under this module's package is read by reflection.
 */
package co.brimevio.plus.notification

import android.content.Context
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.internal.ComponentInitializer
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.notification.actions.AppAction
import co.brimevio.plus.notification.actions.CafeBazaarRateAction
import co.brimevio.plus.notification.actions.DialogAction
import co.brimevio.plus.notification.actions.DismissAction
import co.brimevio.plus.notification.actions.DownloadAndWebViewAction
import co.brimevio.plus.notification.actions.DownloadAppAction
import co.brimevio.plus.notification.actions.FallbackAction
import co.brimevio.plus.notification.actions.IntentAction
import co.brimevio.plus.notification.actions.NotificationAction
import co.brimevio.plus.notification.actions.UrlAction
import co.brimevio.plus.notification.actions.UserActivityAction
import co.brimevio.plus.notification.actions.WebViewAction
import co.brimevio.plus.notification.adapters.AppActionAdapterFactory
import co.brimevio.plus.notification.adapters.CafeBazaarRateActionAdapterFactory
import co.brimevio.plus.notification.adapters.DialogActionAdapterFactory
import co.brimevio.plus.notification.adapters.DismissActionAdapterFactory
import co.brimevio.plus.notification.adapters.DownloadAndWebViewActionAdapterFactory
import co.brimevio.plus.notification.adapters.DownloadAppActionAdapterFactory
import co.brimevio.plus.notification.adapters.FallbackActionAdapterFactory
import co.brimevio.plus.notification.adapters.IntentActionAdapterFactory
import co.brimevio.plus.notification.adapters.UrlActionAdapterFactory
import co.brimevio.plus.notification.adapters.UserActivityAdapterFactory
import co.brimevio.plus.notification.adapters.WebViewActionAdapterFactory
import co.brimevio.plus.notification.component.NotificationComponent
import co.brimevio.plus.notification.component.NotificationComponentImpl
import co.brimevio.plus.notification.handler.CancelScheduledNotificationHandler
import co.brimevio.plus.notification.handler.NotificationDeliveryHandler
import co.brimevio.plus.notification.handler.NotificationShowHandler
import co.brimevio.plus.notification.handler.ParseFailedReportHandler
import co.brimevio.plus.notification.messages.downstream.CancelNotificationMessage
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.moshi.RuntimeJsonAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Completable

/**
 * Starts the notification module after the core: its actions and messages join the shared Moshi,
 * its component is registered, and its handlers take the notification and cancel messages.
 */
class NotificationInitializer : ComponentInitializer() {

    /**
     * Set in preInitialize; reading it first, as postInitialize does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationComponent: NotificationComponentImpl

    override fun preInitialize(context: Context) {
        DefaultLogger.t("Notification", "Initialization", "Initializing Brimevio notification component")
        // Without the core component the module can't start, and the exception names the missing
        // one.
        val appComponent = ComponentLocator.getComponent(AppComponent::class.java)
                ?: throw ComponentNotAvailableException("core")
        // Runs before the component is created and registered, so the action subtypes and
        // reflective adapters are in place before anything of this module is handed out.
        appComponent.jsonProvider.configure(NotificationMoshiConfigurator)
        notificationComponent = NotificationComponentImpl(appComponent)
        ComponentLocator.register("notification", NotificationComponent::class.java, notificationComponent)
    }

    override fun postInitialize(context: Context): Completable {
        val dependencies = notificationComponent.notificationDependencies
        val postOffice = dependencies.postOffice
        // Show and delivery messages share the NotificationMessage class and differ only by type
        // code. Each of the three registrations gets its own ParseFailedReportHandler, which
        // PostOffice calls with message_id, type and raw data when a message can't be read.
        postOffice.registerHandlerWithFailure(NotificationMessage.Type(NotificationMessage.SHOW),
                NotificationShowHandler(dependencies), ParseFailedReportHandler(dependencies))
        postOffice.registerHandlerWithFailure(NotificationMessage.Type(NotificationMessage.DELIVERY),
                NotificationDeliveryHandler(dependencies), ParseFailedReportHandler(dependencies))
        postOffice.registerHandlerWithFailure(CancelNotificationMessage.Type,
                CancelScheduledNotificationHandler(dependencies), ParseFailedReportHandler(dependencies))
        // Registration happens synchronously, so the returned Completable is already complete.
        return Completable.complete()
    }
}

/** The notification actions, by their "action_type", and the module's messages, read and written by reflection. */
object NotificationMoshiConfigurator : (Moshi.Builder) -> Unit {
    /**
     * One reflective factory, shared by every type the filtering factory below accepts.
     */
    private val reflective = KotlinJsonAdapterFactory()

    override fun invoke(moshiBuilder: Moshi.Builder) {
        // Each registerSubtype maps a one-letter "action_type" value to an action class and its
        // adapter factory; a new action needs a letter not used here.
        val actions = RuntimeJsonAdapterFactory.of(NotificationAction::class.java, "action_type")
        actions.registerSubtype("A", AppAction::class.java, AppActionAdapterFactory.instance)
        actions.registerSubtype("C", CafeBazaarRateAction::class.java, CafeBazaarRateActionAdapterFactory.instance)
        actions.registerSubtype("G", DialogAction::class.java, DialogActionAdapterFactory.instance)
        actions.registerSubtype("D", DismissAction::class.java, DismissActionAdapterFactory.instance)
        actions.registerSubtype("O", DownloadAndWebViewAction::class.java, DownloadAndWebViewActionAdapterFactory.instance)
        actions.registerSubtype("L", DownloadAppAction::class.java, DownloadAppActionAdapterFactory.instance)
        actions.registerSubtype("I", IntentAction::class.java, IntentActionAdapterFactory.instance)
        actions.registerSubtype("U", UrlAction::class.java, UrlActionAdapterFactory.instance)
        actions.registerSubtype("T", UserActivityAction::class.java, UserActivityAdapterFactory.instance)
        actions.registerSubtype("W", WebViewAction::class.java, WebViewActionAdapterFactory.instance)
        // An unknown type is read as the fallback action rather than failing the notification.
        actions.registerDefaultAdapter(FallbackActionAdapterFactory.instance)
        actions.registerDefault(FallbackAction())
        // Moshi consults added factories in the order they were added, so a request for
        // NotificationAction reaches this type-keyed factory before the reflective one, even
        // though its package also matches that filter.
        moshiBuilder.add(actions)
        // The filter is a raw class name prefix, so classes in subpackages match too: a message
        // class under messages.downstream gets a KotlinJsonAdapterFactory adapter, while String
        // returns null here and falls to later factories.
        moshiBuilder.add(JsonAdapter.Factory { type, annotations, moshi ->
            if (Types.getRawType(type).name.startsWith("co.brimevio.plus.notification.")) reflective.create(type, annotations, moshi)
            else null
        })
    }
}
