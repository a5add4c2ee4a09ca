/*
 * Builds the HMS dependency graph on top of core's AppComponent and plugs it into core only when
 * HMS is available. preInitialize needs AppComponent already registered in ComponentLocator, and
 * throws ComponentNotAvailableException("core") otherwise. On an HMS device it registers the same
 * courier object as both courier and receiver, adds the geo provider, then publishes the
 * component, the token provider and the command handler. postInitialize does no work.
 */
package co.brimevio.plus.hms

import android.content.Context
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.hms.component.DaggerHmsComponent
import co.brimevio.plus.hms.component.HmsComponent
import co.brimevio.plus.internal.ComponentInitializer
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.Completable

class HmsInitializer : ComponentInitializer() {

    /**
     * Assigned in preInitialize even when HMS is unavailable. Reading it before preInitialize
     * throws UninitializedPropertyAccessException.
     */
    lateinit var hmsComponent: HmsComponent

    @Throws(ComponentNotAvailableException::class)
    override fun preInitialize(context: Context) {
        DefaultLogger.t("HMS", "Initialization", "Initializing Brimevio hms component")
        val appComponent = ComponentLocator.getComponent(AppComponent::class.java)
                ?: throw ComponentNotAvailableException("core")

        hmsComponent = DaggerHmsComponent.builder()
                .appComponent(appComponent)
                .build()

        // The messaging client sends with its highest-priority courier, and keeps one receiver and
        // one geo provider, so an unavailable HMS registers nothing.
        if (!hmsComponent.serviceManagerProvider.get().isHmsAvailable) {
            DefaultLogger.i("HMS", "HMS is not available on this device, the HMS courier is not registered")
            return
        }
        DefaultLogger.t("HMS", "Registering HMS to core")
        val courier = hmsComponent.courier

        appComponent.messagingClient
                .registerCourier(courier)
        appComponent.messagingClient
                .registerReceiver(courier)
        appComponent.messagingClient
                .registerGeoProvider(hmsComponent.geoProvider)

        // HmsService looks up this registration, so on a device without HMS its callbacks find no
        // component and return early.
        ComponentLocator.register("hms", HmsComponent::class.java, hmsComponent)
        ComponentLocator.register("hms", HmsTokenProvider::class.java, hmsComponent.tokenProvider)
        ComponentLocator.registerService(hmsComponent.commandHandler)
    }

    /**
     * Completes immediately.
     */
    override fun postInitialize(context: Context): Completable {
        DefaultLogger.t("HMS", "Post initializing hms component")
        return Completable.complete()
    }
}
