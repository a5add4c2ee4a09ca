/*
 * Implements GeoProvider on Play services. Locations, last known or freshly requested, come from
 * LocationProvider, and geofences are registered, removed and reported through GeofenceManager.
 * Location lookups run on the cpu scheduler, and both timeouts and errors end them as an empty
 * Maybe. setLocationTimeout only changes how long later fresh requests wait. addGeofence checks
 * availability, permission and expiry before it builds a Play services geofence and request from a
 * GeofenceMessage.
 */
package co.brimevio.plus.fcm

import android.location.Location
import co.brimevio.plus.fcm.geofencing.GeofenceAdder
import co.brimevio.plus.fcm.geofencing.GeofenceManager
import co.brimevio.plus.fcm.location.LocationErrorLogger
import co.brimevio.plus.fcm.location.LocationMaybeMapper
import co.brimevio.plus.fcm.location.LocationProvider
import co.brimevio.plus.fcm.location.LocationRequestCallable
import co.brimevio.plus.fcm.location.PlayServicesChecker
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.messages.downstream.GeofenceMessage
import co.brimevio.plus.messaging.GeoProvider
import co.brimevio.plus.utils.ClockProvider
import co.brimevio.plus.utils.Duration
import co.brimevio.plus.utils.PermissionUtils
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.rx.subscribeLogged
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Location and geofences through Play services.
 */
class FcmGeoProvider(private val locationProvider: LocationProvider,
                     private val geofenceManager: GeofenceManager) : GeoProvider {

    override val providerName = "fcm"

    /** When set, how long a location request waits for its fix instead of the caller's timeout. */
    private var requestTimeout: Duration? = null

    /**
     * Example: with a 10 s caller timeout and a 30 s request timeout set, the fresh request may
     * wait 30 s, but the outer timeout still ends the whole Maybe empty after 10 s.
     */
    override fun getLastLocationWithTimeout(timeout: Duration): Maybe<Location> {
        // Without Play services the result is empty rather than an error.
        if (!PlayServicesChecker.isAvailable(locationProvider.context)) return Maybe.empty()
        // When location is available, the mapper's Maybe is tried first. Only if it completes
        // empty is a fresh request subscribed, lazily through defer, and its first emission used.
        return locationProvider.isLocationAvailable()
                .subscribeOn(cpuThread())
                .observeOn(cpuThread())
                .flatMapMaybe(LocationMaybeMapper(locationProvider))
                .switchIfEmpty(Observable.defer(LocationRequestCallable(locationProvider, requestTimeout ?: timeout)).firstElement())
                .timeout(timeout.millis, TimeUnit.MILLISECONDS, cpuThread(), Maybe.empty())
                .doOnError(LocationErrorLogger)
                .onErrorComplete()
    }

    /**
     * The value is read when each later getLastLocationWithTimeout call builds its chain; chains
     * already built keep the timeout they read.
     */
    override fun setLocationTimeout(timeout: Duration) {
        requestTimeout = timeout
    }

    /**
     * Unlike getLastLocationWithTimeout, this applies no Play services check, scheduler or
     * timeout.
     */
    override fun getLastLocation(): Maybe<Location> = locationProvider.getLastLocation()

    override fun checkAvailability(): Single<Boolean> = locationProvider.isLocationAvailable()

    override fun getGeofenceEvents(): Observable<String> = geofenceManager.eventStream

    /**
     * Registers the geofence: false without Play services or location permission; an expired one
     * is removed instead.
     */
    override fun addGeofence(message: GeofenceMessage): Single<Boolean> {
        val context = geofenceManager.context
        if (!PlayServicesChecker.isAvailable(context) ||
                !PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            DefaultLogger.d("FCM", "Play services or location permission missing. Will not register the geofence")
            return Single.just(false)
        }
        // Any exception while building the geofence becomes the Single's error instead of escaping
        // addGeofence.
        return try {
            // Milliseconds left before expiry, or null with no expiration. Example: expiring at
            // 1_000_060_000 with the clock at 1_000_000_000 gives 60_000.
            val expTime = message.expiration?.time?.minus(ClockProvider.currentTimeMillis())
            // A missing expiration counts as 0 and passes; only an expiry already in the past
            // leads to removal.
            if ((expTime ?: 0) < 0) {
                DefaultLogger.w("FCM", "Attempted to register expired geofence, geofence will be removed")
                // The removal runs and logs on its own, and its outcome does not change the false
                // returned.
                geofenceManager.removeGeofence(message.id).subscribeLogged("FCM")
                return Single.just(false)
            }
            // Only 1 and 2 are known triggers; any other value is logged and then handled as enter
            // by the lines below.
            if (message.trigger != 1 && message.trigger != 2) {
                DefaultLogger.w("FCM", "Invalid trigger value received for geofence: ${message.trigger}, using 'enter' trigger instead")
            }
            // Exit triggers report exits (2); the others report enters and dwells (1 + 4)
            val transitions = if (message.trigger == 2) Geofence.GEOFENCE_TRANSITION_EXIT else 5
            val geofence = Geofence.Builder()
                    .setRequestId(message.id)
                    .setCircularRegion(message.latitude, message.longitude, message.radius)
                    .setExpirationDuration(expTime ?: Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(transitions)
                    .apply {
                        // A negative interval is skipped, leaving the Play services default
                        // responsiveness.
                        message.notificationInterval?.takeIf { it.millis >= 0 }?.let { setNotificationResponsiveness(it.millis.toInt()) }
                        // Dwell transitions use a loitering delay, which is 0 ms when the message
                        // has no dwellDelay.
                        if (transitions == 5) setLoiteringDelay(message.dwellDelay?.millis?.toInt() ?: 0)
                    }
                    .build()
            // An explicit initialTrigger wins; otherwise only trigger 1 fires on registration.
            // Example: trigger 2 with no initialTrigger gives false, and so an initial trigger of
            // 0.
            val isInitialEnter = message.initialTrigger ?: (message.trigger == 1)
            // 5 asks for initial enter and dwell events when the device is already inside; exit
            // geofences never get an initial trigger.
            val request = GeofencingRequest.Builder()
                    .setInitialTrigger(if (isInitialEnter && transitions == 5) 5 else 0)
                    .addGeofence(geofence)
                    .build()
            // GeofenceAdder performs the add when the Single is subscribed, on the cpu scheduler.
            Single.create(GeofenceAdder(geofenceManager, request, message))
                    .subscribeOn(cpuThread())
                    .observeOn(cpuThread())
        } catch (e: Exception) {
            Single.error(e)
        }
    }

    override fun removeGeofence(id: String): Single<Boolean> = geofenceManager.removeGeofence(id)

    override fun toString() = "Google Geo Provider"
}
