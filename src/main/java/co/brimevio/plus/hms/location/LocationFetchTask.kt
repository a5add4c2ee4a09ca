/*
 * Each call starts one location request with the given timeout and returns the provider's relay,
 * hidden so subscribers cannot cast it back and push locations.
 */
package co.brimevio.plus.hms.location

import android.location.Location
import co.brimevio.plus.utils.Duration
import io.reactivex.ObservableSource
import java.util.concurrent.Callable

internal class LocationFetchTask(private val locationProvider: LocationProvider, private val timeOut: Duration) : Callable<ObservableSource<Location>> {
    override fun call(): ObservableSource<Location> {
        locationProvider.requestLocation(timeOut)
        return locationProvider.locationRelay.hide()
    }
}
