/*
 * Builds a two-entry map describing the running app: its package name and the version name the
 * package manager reports for it.
 */
package co.brimevio.plus.datalytics.factory

import android.content.Context
import android.telephony.TelephonyManager
import co.brimevio.plus.AppInfo
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.JsonProvider

/** Collects the app's own data on the device: its package and version. */
class DeviceCollector(val context: Context, val telephonyManager: TelephonyManager?, val appInfo: AppInfo,
                      val internalConfig: InternalConfig, val jsonProvider: JsonProvider) {
    /**
     * The version is read on each call; versionName may be null, which the Any? value type allows.
     */
    fun collect(): Map<String, Any?> = mapOf(
            "package" to context.packageName,
            "app_version" to context.packageManager.getPackageInfo(context.packageName, 0).versionName)
}
