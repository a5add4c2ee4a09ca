/*
 * Maps an availability flag to a location: true asks the provider for its last known location, and
 * false yields an empty Maybe without querying HMS.
 */
package co.brimevio.plus.hms.location

import android.location.Location
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class LocationOnAvailability(private val locationProvider: LocationProvider) : Function<Boolean, Maybe<Location>> {
    override fun apply(locationAvailable: Boolean): Maybe<Location> {
        return if (locationAvailable) {
            locationProvider.getLastLocation()
        } else Maybe.empty()
    }
}
