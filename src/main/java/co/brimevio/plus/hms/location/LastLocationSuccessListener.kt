/*
 * Turns the HMS last-location result into the Maybe's outcome, after tracing the coordinates and
 * fix time.
 */
package co.brimevio.plus.hms.location

import android.location.Location
import co.brimevio.plus.utils.log.DefaultLogger
import com.huawei.hmf.tasks.OnSuccessListener
import io.reactivex.MaybeEmitter

internal class LastLocationSuccessListener(private val emitter: MaybeEmitter<Location>) : OnSuccessListener<Location> {
    override fun onSuccess(location: Location?) {
        DefaultLogger.trace("HMS", "Last known location retrieved", "Location" to location?.let { "${it.latitude} ${it.longitude}" }, "Time" to location?.time)
        // HMS may report no location, and a Maybe cannot emit null, so that case completes empty.
        if (location == null) {
            emitter.onComplete()
        } else {
            emitter.onSuccess(location)
        }
    }
}
