package co.brimevio.plus.datalytics.geofence

import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.messaging.GeoProvider
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * Casts the input to GeoProvider, so a non-GeoProvider element throws ClassCastException.
 */
class TimedFetchMapper<T, R>(@JvmField val key: String) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        // Each removal gets 5 seconds on the CPU scheduler and falls back to false, so one slow
        // provider cannot stall the chain.
        return (t as GeoProvider).removeGeofence(key)
                .timeout(5, TimeUnit.SECONDS, Schedulers.cpuThread())
                .onErrorReturnItem(false)
    }
}
