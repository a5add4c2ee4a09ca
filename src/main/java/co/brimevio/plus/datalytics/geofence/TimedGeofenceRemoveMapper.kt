package co.brimevio.plus.datalytics.geofence

import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.messaging.GeoProvider
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * Removes the geofence [key] from one GeoProvider; false when that fails or takes too long.
 */
class TimedGeofenceRemoveMapper(@JvmField val key: String) : Function<GeoProvider, Single<Boolean>> {
    override fun apply(t: GeoProvider): Single<Boolean> {
        // Each removal gets 5 seconds on the CPU scheduler and falls back to false, so one slow
        // provider cannot stall the chain.
        return t.removeGeofence(key)
                .timeout(5, TimeUnit.SECONDS, Schedulers.cpuThread())
                .onErrorReturnItem(false)
    }
}
