package co.brimevio.plus.datalytics.geofence

import io.reactivex.functions.Predicate

/**
 * Passes only elements that are true; a non-Boolean input throws ClassCastException.
 */
object BooleanTrueFilter : Predicate<Any> {
    override fun test(t: Any): Boolean = t as Boolean
}
