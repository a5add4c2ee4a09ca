package co.brimevio.plus.hms.location

import co.brimevio.plus.utils.Duration
import java.util.concurrent.Callable

internal class LocationFetchTask(private val locationProvider: LocationProvider, private val timeOut: Duration) : Callable<Any> {
    override fun call(): Any {
        // The request is sent before reading the relay so this call's result can arrive there.
        locationProvider.requestLocation(timeOut)
        return locationProvider.locationRelay.g()
    }
}
