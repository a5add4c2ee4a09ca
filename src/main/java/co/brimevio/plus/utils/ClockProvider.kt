/*
 * Reads the system wall clock, either as raw milliseconds or as a Duration since the epoch.
 */
package co.brimevio.plus.utils

object ClockProvider {
    fun currentTimeMillis() = System.currentTimeMillis()

    fun now() = Duration(currentTimeMillis())
}
