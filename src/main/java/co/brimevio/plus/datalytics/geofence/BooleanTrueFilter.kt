package co.brimevio.plus.datalytics.geofence

import io.reactivex.functions.Predicate

/**
 * Passes only elements that are true.
 */
object BooleanTrueFilter : Predicate<Boolean> {
    override fun test(t: Boolean): Boolean = t
}
