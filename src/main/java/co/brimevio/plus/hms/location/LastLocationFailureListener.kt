/*
 * Fails the last-location Maybe when the HMS task fails, first logging a warn entry tagged HMS at
 * debug level with the exception attached.
 */
package co.brimevio.plus.hms.location

import android.location.Location
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.log.LogLevel
import com.huawei.hmf.tasks.OnFailureListener
import io.reactivex.MaybeEmitter

internal class LastLocationFailureListener(private val emitter: MaybeEmitter<Location>) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        DefaultLogger.newWarnEntry()
                .addTags("HMS")
                .setMessage("Failed to get last location")
                .setThrowable(exception)
                .setLogLevel(LogLevel.DEBUG)
                .submit()
        // The same exception ends the Maybe, so subscribers see the original cause.
        emitter.onError(exception)
    }
}
