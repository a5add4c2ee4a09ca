/*
 * Implements GeoProvider over HMS, passing location calls to LocationProvider and geofence calls
 * to GeofenceManager. A location with a timeout comes from one reactive chain on cpuThread: it
 * checks availability, falls back to an active fetch, and ends empty instead of failing. Adding a
 * geofence first checks HMS availability, location permission and expiry. It then turns the
 * message's trigger, area, expiry, interval and dwell delay into an HMS Geofence and
 * GeofenceRequest, which GeofenceAddOnSubscribe registers.
 */
package co.brimevio.plus.hms

import android.location.Location
import co.brimevio.plus.hms.geofencing.GeofenceAddOnSubscribe
import co.brimevio.plus.hms.geofencing.GeofenceManager
import co.brimevio.plus.hms.location.HmsAvailability
import co.brimevio.plus.hms.location.LocationErrorLogger
import co.brimevio.plus.hms.location.LocationFetchTask
import co.brimevio.plus.hms.location.LocationOnAvailability
import co.brimevio.plus.hms.location.LocationProvider
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.messages.downstream.GeofenceMessage
import co.brimevio.plus.messaging.GeoProvider
import co.brimevio.plus.utils.ClockProvider
import co.brimevio.plus.utils.Duration
import co.brimevio.plus.utils.PermissionUtils
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.log.LogLevel
import co.brimevio.plus.utils.rx.subscribeLogged
import com.huawei.hms.location.Geofence
import com.huawei.hms.location.GeofenceRequest
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

internal class HmsGeoProvider(
        val locationProvider: LocationProvider,
        val hmsGeofenceManager: GeofenceManager
) : GeoProvider {

    override val providerName = "hms"

    /**
     * If LocationOnAvailability yields nothing, defer creates LocationFetchTask only at that point
     * and its first location is taken. If no result arrives within timeout.millis, the chain
     * completes empty. Errors are logged and turned into completion, so callers see a location or
     * nothing, never an error.
     */
    override fun getLastLocationWithTimeout(timeout: Duration): Maybe<Location> {
        return when {
            !HmsAvailability.isHmsAvailable(locationProvider.context) -> Maybe.empty()
            else -> locationProvider.isLocationAvailable()
                .subscribeOn(cpuThread())
                .observeOn(cpuThread())

                .flatMapMaybe(LocationOnAvailability(locationProvider))
                .switchIfEmpty(Observable.defer(LocationFetchTask(locationProvider, timeout)).firstElement())
                .timeout(timeout.millis, TimeUnit.MILLISECONDS, cpuThread(), Maybe.empty())
                .doOnError(LocationErrorLogger)
                .onErrorComplete()
        }
    }

    override fun setLocationTimeout(timeout: Duration) {
        locationProvider.setLocationTimeout(timeout)
    }

    override fun getLastLocation(): Maybe<Location> = locationProvider.getLastLocation()

    override fun checkAvailability(): Single<Boolean> = locationProvider.isLocationAvailable()

    override fun getGeofenceEvents(): Observable<String> = hmsGeofenceManager.idStream

    /**
     * Unavailable HMS, missing fine location permission and an expired message all return false
     * rather than an error. Only an exception while building the request becomes Single.error.
     */
    override fun addGeofence(message: GeofenceMessage): Single<Boolean> {
        if (!HmsAvailability.isHmsAvailable(hmsGeofenceManager.context)) {
            DefaultLogger.newWarnEntry()
                .tags("HMS")
                .level(LogLevel.DEBUG)
                .message("Hms APIs are not available. Will not register the geofence")
                .log()

            return Single.just(false)
        }

        if (!PermissionUtils.hasPermission(hmsGeofenceManager.context, "android.permission.ACCESS_FINE_LOCATION")) {
            DefaultLogger.newWarnEntry()
                .tags("HMS")
                .level(LogLevel.DEBUG)
                .message("Unable to add geofence due to missing location permissions")
                .log()

            return Single.just(false)
        }

        try

        {
            // Milliseconds left until expiry, or null when there is no expiration. An expiry 10000
            // ms ahead gives 10000, and one 5000 ms past gives -5000.
            val expTime = message.expiration?.time?.minus(ClockProvider.currentTimeMillis())

            // A missing expiry counts as 0 here, so it passes this check and the geofence is later
            // built with a valid time of -1.
            if ((expTime ?: 0) < 0) {
                DefaultLogger.w("HMS", "Attempted to register expired geofence, geofence will be removed")
                // Removal runs in the background with only its outcome logged, and the result is
                // false either way.
                hmsGeofenceManager.removeGeofence(message.id).subscribeLogged("HMS")
                return Single.just(false)
            }

            // Enter and unknown triggers use conversion mask 5, exit triggers use 2
            var conversionMask = 5

            // Trigger 1 and unknown values keep mask 5. Only trigger 2 switches to the exit
            // conversion, and there a positive dwell delay is warned about and otherwise ignored.
            when (message.trigger) {
                1 -> conversionMask = 5
                2 -> {
                    conversionMask = Geofence.EXIT_GEOFENCE_CONVERSION
                    val dwellDelay = message.dwellDelay

                    if (dwellDelay != null && dwellDelay.millis > 0) {
                        DefaultLogger.w("HMS", "Dwell times are not supported for geofences with `EXIT` triggers",
                            "Geofence" to message)
                    }
                }
                else -> DefaultLogger.w("HMS", "Invalid trigger value received for geofence: ${message.trigger}, " + "using 'enter' trigger instead")
            }

            val geofenceBuilder = Geofence.Builder()
                .setUniqueId(message.id)
                .setRoundArea(message.latitude, message.longitude, message.radius)
                .setValidContinueTime(expTime ?: -1)
                .setConversions(conversionMask)

            // Negative intervals are skipped, leaving the interval unset.
            message.notificationInterval?.also { interval ->
                if (interval.millis >= 0)
                    geofenceBuilder.setNotificationInterval(interval.millis.toInt())
            }

            // Dwell delay is applied only for mask 5, and a missing delay is sent as 0.
            conversionMask.also { conversion ->
                if (conversion == 5) {
                    geofenceBuilder.setDwellDelayTime(message.dwellDelay?.millis?.toInt() ?: 0)
                }
            }
            val geofence = geofenceBuilder.build()

            // An explicit initialTrigger wins. When it is null, only trigger 1 defaults to true,
            // so an unknown trigger gets mask 5 but no initial conversion.
            val isInitialEnter = message.initialTrigger
                ?: (message.trigger == 1)

            val request = GeofenceRequest.Builder()
                .apply {
                    // Initial conversions are 5 only when the initial flag is set and the mask is
                    // 5. An exit geofence with initialTrigger true still gets 0.
                    if (isInitialEnter) {
                        setInitConversions(
                            if (conversionMask == 5) {
                                5
                            } else {
                                0
                            }
                        )
                    } else {
                        setInitConversions(0)
                    }
                }
                .createGeofence(geofence)
                .build()

            // Registration runs only when the Single is subscribed, on cpuThread, and the Boolean
            // result is also delivered on cpuThread.
            return Single.create<Boolean>(GeofenceAddOnSubscribe(hmsGeofenceManager, request, message))
                .subscribeOn(cpuThread())
                .observeOn(cpuThread())


        } catch (e: Exception) {
            return Single.error(e)
        }
    }

    override fun removeGeofence(id: String): Single<Boolean> {
        return hmsGeofenceManager.removeGeofence(id)
    }


    override fun toString() = "Huawei Geo Provider"
}
