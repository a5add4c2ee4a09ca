/*
 * Reports Play Services as usable only when its availability check returns SUCCESS; any other
 * result code counts as unavailable, and nothing is cached.
 */
package co.brimevio.plus.fcm.location

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object PlayServicesChecker {
    @JvmStatic
    fun isAvailable(context: Context): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS
    }
}
