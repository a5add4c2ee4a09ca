/*
 * Ends the availability Single with the isLocationAvailable flag that HMS reports, so an
 * unavailable location arrives as false rather than an error.
 */
package co.brimevio.plus.hms.location

import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.location.LocationAvailability
import io.reactivex.SingleEmitter

internal class LocationAvailabilitySuccessListener(private val emitter: SingleEmitter<Boolean>) : OnSuccessListener<LocationAvailability> {
    override fun onSuccess(locationAvailability: LocationAvailability) {
        emitter.onSuccess(locationAvailability.isLocationAvailable)
    }
}
