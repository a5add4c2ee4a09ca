/*
 * Sets up in-app messaging in two phases. preInitialize needs the core and analytics components
 * from ComponentLocator. It builds the Dagger InAppComponent from them and adds the Piam adapters
 * to the shared JSON provider. It then registers the component and its manager, injects the
 * component's injectables, hooks activity lifecycle callbacks and registers a debug command
 * handler. postInitialize relies on the component set in that first phase. It registers the
 * message handlers with the post office and merges three event streams. It maps each event to a
 * message on the main thread and asks the builder to show it.
 */
package co.brimevio.plus.inappmessaging

import android.app.Application
import android.content.Context
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.analytics.component.AnalyticsComponentProvider
import co.brimevio.plus.inappmessaging.component.DaggerInAppComponent
import co.brimevio.plus.inappmessaging.component.InAppComponent
import co.brimevio.plus.inappmessaging.handler.CancelMessageHandler
import co.brimevio.plus.inappmessaging.handler.FailureHandler
import co.brimevio.plus.inappmessaging.handler.PiamMessageHandler
import co.brimevio.plus.inappmessaging.messages.downstream.CancelPiamMessage
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.internal.ComponentInitializer
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.rx.subscribeWithTags
import io.reactivex.Completable
import io.reactivex.Flowable

class InAppMessagingInitializer : ComponentInitializer() {

    /**
     * This is set only in preInitialize. Reading it earlier, as postInitialize would, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inAppMessagingComponent: InAppComponent

    override fun preInitialize(context: Context) {
        DefaultLogger.t("Initialization", "Initializing Brimevio InAppMessaging component")

        // If either component is missing, ComponentNotAvailableException is thrown before anything
        // below is built or registered.
        val coreComponent = ComponentLocator.find<AppComponent>()
                ?: throw ComponentNotAvailableException("core")
        val analyticsComponent = ComponentLocator.find<AnalyticsComponentProvider>()
                ?: throw ComponentNotAvailableException("analytics_sub")

        inAppMessagingComponent = DaggerInAppComponent.builder()
                .appComponent(coreComponent)
                .analyticsComponentProvider(analyticsComponent)
                .build()

        // Adds the action and message adapters, through PiamMoshiConfigurator, to the JSON
        // provider the component exposes.
        inAppMessagingComponent.jsonProvider.configure(PiamMoshiConfigurator)

        ComponentLocator.register("inappmessaging", InAppComponent::class.java, inAppMessagingComponent)
        ComponentLocator.register("inappmessaging", InAppMessagingManager::class.java, inAppMessagingComponent.getInAppMessagingManager())
        ComponentLocator.inject(inAppMessagingComponent.getInjectable())
        // The cast needs applicationContext to be an Application; any other Context throws
        // ClassCastException.
        val application = inAppMessagingComponent.getAppContext().applicationContext as Application
        application
                .registerActivityLifecycleCallbacks(inAppMessagingComponent.getLifecycleCallbacks())
        ComponentLocator.registerService(inAppMessagingComponent.getPiamDebugCommandHandler())
    }

    override fun postInitialize(context: Context): Completable {
        val handlerDeps = inAppMessagingComponent.getHandlerDependencies()
        handlerDeps.postOffice.registerHandler(
                CancelPiamMessage.Type(),
                CancelMessageHandler(handlerDeps)
        )

        // Messages of this type also get a FailureHandler, while cancel messages above are
        // registered without one.
        handlerDeps.postOffice.registerHandlerWithFailure(
                PiamMessage.Type(40),
                PiamMessageHandler(handlerDeps),
                FailureHandler(handlerDeps)
        )

        val piamContext = inAppMessagingComponent.getPiamContext()
        // Events from the three triggers interleave in arrival order. With flatMapMaybe, an event
        // whose Maybe completes empty emits nothing, so only mapped messages reach showMessage.
        Flowable.merge(
                piamContext.foregroundEventTrigger.foregroundEvents,
                piamContext.analyticsEventsTrigger.bufferedEvents,
                piamContext.programmaticEventsTrigger.programmaticEvents
        )
                .observeOn(Schedulers.mainThread())
                .flatMapMaybe(EventMessageMapper(piamContext))
                .subscribeWithTags("InAppMessaging") {
                    DefaultLogger.t("InAppMessaging", "Builder try to show piam", "event" to it.displayCondition.event)
                    inAppMessagingComponent.getPiamController().piamBuilder
                            .showMessage(it)
                }

        // Everything above is set up synchronously, so this returns a Completable that is already
        // complete, while the subscription keeps running.
        return Completable.complete()
    }

}
