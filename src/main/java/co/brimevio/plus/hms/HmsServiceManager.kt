/*
 * Hands out the HMS messaging and instance-id clients only when HMS is usable, and returns null
 * otherwise. Availability is computed once, lazily: it needs a non-blank app id from HmsManifest
 * and a true result from HmsAvailability, and any exception thrown during the check counts as
 * unavailable.
 */
package co.brimevio.plus.hms

import android.content.Context
import co.brimevio.plus.hms.location.HmsAvailability
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.push.HmsMessaging
import javax.inject.Inject

class HmsServiceManager @Inject internal constructor(
    private val context: Context,
    private val hmsManifest: HmsManifest
) {
    val isHmsAvailable: Boolean by lazy {
        try {
            hmsManifest.getAppId().isNotBlank() && HmsAvailability.isHmsAvailable(context)
        } catch (ex: Exception) {
            false
        }
    }

    val hmsMessaging: HmsMessaging?
        get() {
            return if (!isHmsAvailable) {
                null
            } else {
                // getInstance is called on every read, because this getter caches nothing.
                HmsMessaging.getInstance(context)
            }
        }

    val hmsInstanceId: HmsInstanceId?
        get() {
            return if (!isHmsAvailable) {
                null
            } else {
                HmsInstanceId.getInstance(context)
            }
        }
}
