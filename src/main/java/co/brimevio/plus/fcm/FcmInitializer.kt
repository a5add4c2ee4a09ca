package co.brimevio.plus.fcm

import android.content.Context
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.fcm.components.FcmComponentImpl
import co.brimevio.plus.fcm.components.FcmComponents
import co.brimevio.plus.fcm.components.FcmModule
import co.brimevio.plus.internal.ComponentInitializer
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.Completable

/**
 * Wires the FCM component into core, when FCM is available on this device. It must run after core
 * has registered its AppComponent.
 */
class FcmInitializer : ComponentInitializer() {

    @Throws(ComponentNotAvailableException::class)
    override fun preInitialize(context: Context) {
        DefaultLogger.t("FCM", "Initialization", "Initializing Brimevio fcm component")
        val appComponent = ComponentLocator.getComponent(AppComponent::class.java)
                ?: throw ComponentNotAvailableException("core")
        val fcmComponent = FcmComponentImpl(FcmModule(), appComponent)
        // The messaging client sends with its highest-priority courier, and keeps one receiver and
        // one geo provider, so an unavailable FCM registers nothing.
        if (!fcmComponent.fcmServiceManagerProvider.get().isFcmAvailable) {
            DefaultLogger.i("FCM", "FCM is not available on this device, the FCM courier is not registered")
            return
        }
        val courier = fcmComponent.courier
        appComponent.messagingClient.registerCourier(courier)
        appComponent.messagingClient.registerReceiver(courier)
        appComponent.messagingClient.registerGeoProvider(fcmComponent.geoProvider)

        ComponentLocator.register("fcm", FcmComponents::class.java, fcmComponent)
        ComponentLocator.register("fcm", FcmTokenProvider::class.java, fcmComponent.tokenProvider)
        ComponentLocator.registerService(fcmComponent.commandHandler)
    }

    override fun postInitialize(context: Context): Completable {
        DefaultLogger.t("FCM", "Post initializing fcm component")
        return Completable.complete()
    }
}
