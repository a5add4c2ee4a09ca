package co.brimevio.plus.hms.location

import android.content.Context
import com.huawei.hms.api.HuaweiApiAvailability

/**
 * Check for Huawei Mobile Services availability on this device. If HMS is not present, location
 * fetching and geofencing functionality will not be available.
 */
internal object HmsAvailability {
    fun isHmsAvailable(context: Context): Boolean {
        val api = HuaweiApiAvailability.getInstance()
        // Zero is the success code; any other result counts as unavailable.
        return api.isHuaweiMobileServicesAvailable(context) == 0
    }
}
