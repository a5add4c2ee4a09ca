/*
 * Wraps the HMS fused location client as Rx sources and also acts as its location callback. Last
 * location and availability are one-shot task results bridged through the listener classes.
 * requestLocation asks for a single update, whose result arrives in onLocationResult and is pushed
 * to locationRelay on the CPU thread.
 */
package co.brimevio.plus.hms.location

import android.content.Context
import android.location.Location
import android.os.Looper
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.utils.Duration
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.rx.Relay
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import io.reactivex.Maybe
import io.reactivex.MaybeOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

class LocationProvider(val context: Context, private val fusedClient: FusedLocationProviderClient) : LocationCallback() {
    /**
     * Every fix this callback receives is pushed here, whichever request asked for it.
     */
    var locationRelay = Relay.create<Location>()

    /** When set, how long a location request waits for its fix instead of the caller's timeout. */
    private var requestTimeout: Duration? = null

    fun setLocationTimeout(timeout: Duration) {
        requestTimeout = timeout
    }

    fun getLastLocation(): Maybe<Location> {
        // Without HMS the Maybe completes empty and the client is never queried.
        if (!HmsAvailability.isHmsAvailable(context)) return Maybe.empty<Location>()
        return Maybe.create(MaybeOnSubscribe<Location> {
            fusedClient.lastLocation.apply {
                run {
                    addOnSuccessListener(LastLocationSuccessListener(it))
                    addOnFailureListener(LastLocationFailureListener(it))
                }
            }
        })
    }

    fun isLocationAvailable(): Single<Boolean> {
        // Without HMS the answer is false and no availability task is started.
        if (!HmsAvailability.isHmsAvailable(context)) return Single.just(false)
        return Single.create(SingleOnSubscribe<Boolean> {
            fusedClient.locationAvailability.apply {
                run {
                    addOnSuccessListener(LocationAvailabilitySuccessListener(it))
                    addOnFailureListener(LocationAvailabilityFailureListener(it))
                }

            }
        })
    }

    /**
     * Hops to the CPU thread because updates are delivered on the main looper; a null result, or
     * one without a last location, is dropped.
     */
    override fun onLocationResult(locationResult: LocationResult?) {
        Schedulers.runOnCpuThread {
            locationResult?.lastLocation?.let { location ->
                DefaultLogger.debug("HMS", "New location received ${System.currentTimeMillis()}",
                        "Lat" to location.latitude,
                        "Long" to location.longitude)
                locationRelay.accept(location)
            }
        }
    }

    fun requestLocation(timeout: Duration) {
        if (!HmsAvailability.isHmsAvailable(context)) return
        val request = LocationRequest.create().apply {
            interval = 10000
            fastestInterval = 2000
            priority = 102
            // One update per request, so each requestLocation call yields at most one fix.
            numUpdates = 1
            // The override from setLocationTimeout wins. For example, with no override and a 30 s
            // timeout, the request expires after 30000 ms.
            setExpirationDuration((requestTimeout ?: timeout).toMillis())
        }
        fusedClient.requestLocationUpdates(request, this, Looper.getMainLooper())
    }
}
