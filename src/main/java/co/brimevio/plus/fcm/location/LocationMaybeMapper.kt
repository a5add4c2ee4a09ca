/*
 * Maps a location-availability flag to the provider's last known location, or to an empty Maybe
 * when the flag is false, so no lookup runs.
 */
package co.brimevio.plus.fcm.location

import android.location.Location
import io.reactivex.Maybe
import io.reactivex.functions.Function

class LocationMaybeMapper(val provider: LocationProvider): Function<Boolean, Maybe<Location>> {
    override fun apply(available: Boolean): Maybe<Location> {
        return if (available)
            provider.getLastLocation()
        else
            Maybe.empty()
    }
}
