package co.brimevio.plus.utils

/**
 * The kind of network the device is on.
 */
sealed class NetworkType {
    class MobileNetworkType(private val name: String?, private val operator: String?) : NetworkType() {
        fun name() = name
        fun operator() = operator
    }

    class WifiNetworkType(private val details: WifiDetails?) : NetworkType() {
        fun details() = details
    }

    class WifiDetails(private val name: String?) {
        fun name() = name
    }

    /** No network, or one of another kind. */
    object OtherNetworkType : NetworkType()
}
