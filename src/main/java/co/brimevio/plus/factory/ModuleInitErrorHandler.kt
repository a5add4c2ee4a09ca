/*
 * Error consumer for one module's initialization: exceptions, and the linkage errors raised when a
 * class, method or field is missing, are logged under the module name and swallowed.
 */
package co.brimevio.plus.factory

import android.util.Log
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Consumer

class ModuleInitErrorHandler<T: Throwable>(private val moduleName: String) : Consumer<T> {
    override fun accept(t: T) {
        // Any other Throwable, such as an OutOfMemoryError, is rethrown.
        when(t) {
            is Exception, is NoSuchMethodError, is NoSuchFieldError, is NoClassDefFoundError -> {
                // Errors are logged and ignored.

                DefaultLogger.error("Initialization", "Brimevio $moduleName module could not initialize")
                Log.e("Brimevio", "Calling postInit of $moduleName FAILED")
            }
            else -> throw t
        }
    }
}
