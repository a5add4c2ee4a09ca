/*
 * Routes debug command ids to HMS actions: revoking, logging, fetching or showing the push token,
 * and switching location mocking on or off. Token work goes through hmsServiceManager's instance
 * id and hmsTokenStore. Mocking goes straight to fusedLocationProviderClient, after hmsGeoProvider
 * supplies the current position and the input store asks for a new one.
 */
package co.brimevio.plus.hms

import android.content.Context
import android.location.Location
import co.brimevio.plus.hms.location.HmsAvailability
import co.brimevio.plus.internal.KeyValueStore
import co.brimevio.plus.internal.DebugCommandHandler
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.rx.subscribeBy
import com.huawei.hms.location.FusedLocationProviderClient

internal class HmsCommandHandler(
    val context: Context,
    val hmsManifest: HmsManifest,
    val hmsServiceManager: HmsServiceManager,
    val hmsTokenStore: HmsTokenStore,
    val hmsGeoProvider: HmsGeoProvider,
    val fusedLocationProviderClient: FusedLocationProviderClient
) : DebugCommandHandler {

    /**
     * Returns true for each of the six ids handled here, even when the work is asynchronous or HMS
     * turns out to be unavailable. Returns false for any other id.
     */
    override fun handleCommand(commandId: String, input: KeyValueStore): Boolean {
        when (commandId) {
            "revoke_hms" -> {
                val appId = hmsManifest.getAppId()
                val instanceId = hmsServiceManager.hmsInstanceId
                // The current token is read for the log entry before deleteToken runs, so the
                // entry shows the token being revoked.
                DefaultLogger.d("Debug", "Revoking hms token",
                    "AppId" to appId,
                    "Previous Token" to instanceId?.getToken(appId, "HCM"))
                hmsServiceManager.hmsInstanceId?.deleteToken(appId, "HCM")
            }

            "hms_disable_mock" -> {
                fusedLocationProviderClient.setMockMode(false)
            }

            "hms_mock_location" -> {
                if (HmsAvailability.isHmsAvailable(context)) {
                    // toSingle turns an empty Maybe into an error, so onErrorReturnItem covers
                    // both a failed and an empty lookup with the fixed default position.
                    hmsGeoProvider.getLastLocation().toSingle()
                        // Setting a default value
                        .onErrorReturnItem(Location("").apply {
                            latitude = 32.4279
                            longitude = 53.688
                        })
                        .flatMap {
                            input.storeString("Mock location",
                                "Enter lat,lng format",
                                "${it.latitude},${it.longitude}")
                        }
                        .subscribeBy({
                            DefaultLogger.w("Debug", "Failed to handle location")
                        }) {
                            val split = it.split(",")

                            // Input that does not split into exactly two parts, such as 12.5 or
                            // 1,2,3, is dropped without logging. For example, 35.7,51.4 becomes
                            // latitude 35.7 and longitude 51.4.
                            if (split.size == 2) {
                                DefaultLogger.d("Debug", "Location is mocked to $it")
                                val location = Location("debug").apply {
                                    latitude = split[0].toDouble()
                                    longitude = split[1].toDouble()
                                }
                                // Mock mode is switched on before the location is pushed, and
                                // hms_disable_mock switches it off again.
                                fusedLocationProviderClient.setMockMode(true)
                                fusedLocationProviderClient.setMockLocation(location)
                            }
                        }
                } else {
                    DefaultLogger.d("HMS", "Can't mock LocationKit. Hms is not available")
                }
            }

            "log_hms" -> {
                val appId = hmsManifest.getAppId()
                DefaultLogger.d("HMS", "Hms details",
                    "AppId" to appId,
                    "Hms Token" to hmsServiceManager.hmsInstanceId?.getToken(appId, "HCM"),
                    "Instance id" to hmsServiceManager.hmsInstanceId?.id,
                    "Creation Time" to hmsServiceManager.hmsInstanceId?.creationTime)
            }
            "hms_token_fetch" -> {
                // Fetch errors are mapped to an empty string so the subscriber still runs. It logs
                // hmsTokenStore.token, which fetchToken updates only on success, so after a
                // failure the previously stored token is logged.
                hmsTokenStore.fetchToken().onErrorReturnItem("").subscribeOn(cpuThread())
                    .subscribeBy {
                        DefaultLogger.d("HMS", "HMS token fetched", "Token" to hmsTokenStore.token)
                    }

            }
            "hms_token_value" -> {
                DefaultLogger.d("HMS", "HMS token", "Token" to hmsTokenStore.token)
            }
            else -> return false
        }
        return true
    }

}
