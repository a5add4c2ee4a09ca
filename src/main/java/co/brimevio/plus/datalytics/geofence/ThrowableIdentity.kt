/*
 * Returns its input unchanged after casting it to Throwable; any other type throws
 * ClassCastException.
 */
package co.brimevio.plus.datalytics.geofence

import io.reactivex.functions.Function

object ThrowableIdentity : Function<Any, Any> {
    override fun apply(t: Any): Any = t as Throwable
}
