/*
 * Classifies the active network through the deprecated NetworkInfo API, which the suppression
 * covers.
 */
package co.brimevio.plus.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

@Suppress("DEPRECATION")
class NetworkMonitor(private val context: Context, private val telephonyManager: TelephonyManager?) {
    fun networkType(): NetworkType {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = connectivity?.activeNetworkInfo?.takeIf { it.isConnected } ?: return NetworkType.OtherNetworkType
        return when (info.type) {
            // The WiFi service is fetched from the application context; the SSID is null when the
            // service or its connection info is missing.
            ConnectivityManager.TYPE_WIFI -> NetworkType.WifiNetworkType(NetworkType.WifiDetails(
                    (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.connectionInfo?.ssid))
            // For mobile, the subtype name and the operator name; the operator name is null when
            // no TelephonyManager was given.
            ConnectivityManager.TYPE_MOBILE -> NetworkType.MobileNetworkType(info.subtypeName, telephonyManager?.networkOperatorName)
            else -> NetworkType.OtherNetworkType
        }
    }
}
