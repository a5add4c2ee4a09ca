/*
 * Holds a Context and a fixed wake lock tag string; it declares no methods.
 */
package co.brimevio.plus.notification.util

import android.content.Context

class WakeLockManager(private val context: Context) {
    private val wakeLockTag = "co.brimevio.plus:WAKE_LOCK"

}
