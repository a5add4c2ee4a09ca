/*
 * A Callable whose call always throws the exception it was built with.
 */
package co.brimevio.plus.fcm.geofencing

import java.util.concurrent.Callable

class ErrorCallable(val error: Exception): Callable<Any> {
    override fun call() {
        throw error
    }
}
