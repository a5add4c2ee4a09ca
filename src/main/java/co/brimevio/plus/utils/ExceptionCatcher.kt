package co.brimevio.plus.utils

import co.brimevio.plus.utils.log.DefaultLogger

/**
 * Runs the SDK's work so that a failure in it is logged and never reaches the app.
 */
object ExceptionCatcher {
    fun safeRun(name: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            DefaultLogger.error("Brimevio", "Unhandled exception in $name", e)
        }
    }
}
