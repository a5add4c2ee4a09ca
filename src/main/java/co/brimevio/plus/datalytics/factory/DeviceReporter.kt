/*
 * Builds a map of device facts from the static android.os.Build fields plus, when a telephony
 * manager was supplied, the network operator name.
 */
package co.brimevio.plus.datalytics.factory

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import co.brimevio.plus.utils.BuildInfo
import co.brimevio.plus.utils.DeviceInfo

/** Reports the device: its maker, model, Android version and mobile operator. */
class DeviceReporter(val context: Context, val telephonyManager: TelephonyManager?, val buildInfo: BuildInfo, val deviceInfo: DeviceInfo) {
    /**
     * A null telephonyManager still yields an "operator" key, with a null value.
     */
    fun report(): Map<String, Any?> = mapOf(
            "brand" to Build.BRAND,
            "model" to Build.MODEL,
            "os_version" to Build.VERSION.RELEASE,
            "sdk" to Build.VERSION.SDK_INT,
            "operator" to telephonyManager?.networkOperatorName)
}
