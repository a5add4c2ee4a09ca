/*
 * Wraps the fused location client in Rx types and also serves as the callback for its own one-shot
 * update requests. isLocationAvailable and getLastLocation turn Play Services tasks into a Single
 * and a Maybe. requestLocation registers this object, so each fix arrives in onLocationResult and
 * is pushed to locationRelay on the CPU thread. Every entry point first checks Play Services and
 * falls back to false, empty or doing nothing.
 */
package co.brimevio.plus.fcm.location

import android.content.Context
import android.location.Location
import android.os.Looper
import co.brimevio.plus.internal.runOnCpuThread
import co.brimevio.plus.utils.Duration
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.rx.PublishRelay
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import io.reactivex.Maybe
import io.reactivex.MaybeOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

class LocationProvider(val context: Context, val fusedLocationProviderClient: FusedLocationProviderClient) : LocationCallback() {
    /**
     * Receives every fix delivered to onLocationResult; requestLocation returns nothing, so
     * callers read its results from here.
     */
    var locationRelay: PublishRelay<Location> = PublishRelay.create()

    override fun onLocationResult(locationResult: LocationResult) {
        // Updates arrive on the main looper, so the push to the relay is moved off it; a result
        // without a last location is dropped.
        runOnCpuThread {
            locationResult.lastLocation?.let {
                DefaultLogger.debug("FCM", "New location received ${System.currentTimeMillis()}",
                "Lat" to it.latitude,
                "Long" to it.longitude)
                locationRelay.accept(it)
            }
        }
    }

    fun isLocationAvailable(): Single<Boolean> {
        return if (PlayServicesChecker.isAvailable(context)) {
            Single.create(SingleOnSubscribe<Boolean> { emitter ->
                fusedLocationProviderClient.locationAvailability.run {
                    addOnSuccessListener {
                        emitter.onSuccess(it.isLocationAvailable)
                    }

                    addOnFailureListener {
                        emitter.onError(it)
                    }
                }
            })
        } else {
            Single.just(false)
        }
    }

    fun getLastLocation(): Maybe<Location> {
        return if (PlayServicesChecker.isAvailable(context)) {
            Maybe.create(MaybeOnSubscribe<Location> { emitter ->
                fusedLocationProviderClient.lastLocation.run {
                    addOnSuccessListener {
                        DefaultLogger.trace("FCM", "Last known location retrieved",
                                "Location" to it?.let { loc-> "${loc.latitude} ${loc.longitude}" },
                                "Time" to it?.time)
                        // A null last location completes the Maybe without a value instead of
                        // emitting one.
                        if (it == null) emitter.onComplete()
                        else emitter.onSuccess(it)
                    }

                    addOnFailureListener {
                        emitter.onError(it)
                    }
                }
            })
        } else {
            Maybe.empty<Location>()
        }
    }

    fun requestLocation(timeout: Duration) {
        if (!PlayServicesChecker.isAvailable(context)) {
            return
        }

        // A single update which stops being requested once the timeout has passed
        val request = LocationRequest.create().apply {
            // The 10 s interval and 2 s fastest interval only bound timing; with numUpdates at 1,
            // the request ends after the first fix or once the timeout, e.g. 30 s, expires.
            interval = 10000L
            fastestInterval = 2000L

            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            numUpdates = 1
            setExpirationDuration(timeout.millis)
        }

        // Lint's permission check is suppressed, so location permission must already be granted
        // before this is called; this object is registered as the callback on the main looper.
        @Suppress("MissingPermission")
        fusedLocationProviderClient.requestLocationUpdates(request, this, Looper.getMainLooper())
    }
}
