/*
 * Passes a failed location-availability task's exception straight to the Single as its error,
 * without logging.
 */
package co.brimevio.plus.hms.location

import com.huawei.hmf.tasks.OnFailureListener
import io.reactivex.SingleEmitter

internal class LocationAvailabilityFailureListener(private val emitter: SingleEmitter<Boolean>) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        emitter.onError(exception)
    }
}
