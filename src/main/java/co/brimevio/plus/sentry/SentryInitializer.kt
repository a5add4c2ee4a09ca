/*
 * Wires the Sentry module into the SDK's component startup. preInitialize must run first: it needs
 * the core AppComponent, builds the module's graph from the core's post office and internal
 * config, and registers that graph under "sentry". postInitialize then registers the config
 * handler for the Sentry config message type on the same post office.
 */
package co.brimevio.plus.sentry

import android.content.Context
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.internal.ComponentInitializer
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.sentry.component.SentryComponent
import co.brimevio.plus.sentry.config.SentryConfigDependencies
import co.brimevio.plus.sentry.config.SentryConfigHandler
import co.brimevio.plus.sentry.messages.downstream.SentryConfigMessage
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.Completable

/** The Sentry module's graph: what its config handler needs, taken from the core. */
class SentryComponentImpl(appComponent: AppComponent) : SentryComponent {
    /**
     * Built once when the component is made, from the core component passed in.
     */
    val configDependencies = SentryConfigDependencies(appComponent.postOffice, appComponent.internalConfig)
}

/**
 * Starts the Sentry module after the core: it only keeps the crash-report settings the server
 * sends in the internal config.
 */
class SentryInitializer : ComponentInitializer() {

    /**
     * Set by preInitialize; postInitialize throws if it runs first.
     */
    lateinit var sentryComponent: SentryComponentImpl

    @Throws(ComponentNotAvailableException::class)
    override fun preInitialize(context: Context) {
        DefaultLogger.t("Initialization", "Initializing Brimevio sentry component")
        // Without a registered core component the module cannot start, and the exception names
        // "core" as the missing one.
        val appComponent = ComponentLocator.getComponent(AppComponent::class.java)
                ?: throw ComponentNotAvailableException("core")
        sentryComponent = SentryComponentImpl(appComponent)
        ComponentLocator.register("sentry", SentryComponent::class.java, sentryComponent)
    }

    override fun postInitialize(context: Context): Completable {
        val dependencies = sentryComponent.configDependencies
        dependencies.postOffice.registerHandler(SentryConfigMessage.Type, SentryConfigHandler(dependencies))
        // Returns an already completed Completable, so startup has nothing to wait for from this
        // module.
        return Completable.complete()
    }
}
