/*
 * Starts a one-shot location request each time it is called and returns the provider's relay,
 * hidden so subscribers cannot push locations into it.
 */
package co.brimevio.plus.fcm.location

import android.location.Location
import co.brimevio.plus.utils.Duration
import io.reactivex.Observable
import java.util.concurrent.Callable

internal class LocationRequestCallable(
    val provider: LocationProvider,
    val timeout: Duration
): Callable<Observable<Location>> {
    override fun call(): Observable<Location> {
        provider.requestLocation(timeout)
        return provider.locationRelay.hide()
    }

}
