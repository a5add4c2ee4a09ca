package co.brimevio.plus.messaging

import co.brimevio.plus.AppInfo
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.utils.rx.BehaviorRelay
import io.reactivex.Observable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds what the push modules register: the couriers that send, the one that receives, and the
 * geo provider.
 */
class MessagingClient(internalConfig: InternalConfig, appInfo: AppInfo) {
    private val couriers = CopyOnWriteArrayList<Courier>()
    private val receiver = BehaviorRelay.create<Courier>()
    var geoProvider: GeoProvider? = null
        private set
    /** Every geo provider registered, in order; [geoProvider] is the last. */
    val geoProviders = CopyOnWriteArrayList<GeoProvider>()

    fun registerCourier(courier: Courier) {
        couriers.add(courier)
    }

    fun registerReceiver(courier: Courier) {
        receiver.accept(courier)
    }

    fun registerGeoProvider(provider: GeoProvider) {
        geoProvider = provider
        geoProviders += provider
    }

    /** The courier that sends: the registered one with the highest priority. */
    fun sendCourier(): Courier? = couriers.maxByOrNull { it.priority }

    fun receiveCourier(): Courier? = receiver.value

    /** The courier that receives, and each one registered after it. */
    fun receiveCouriers(): Observable<Courier> = receiver.hide()
}
