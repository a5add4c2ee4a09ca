/*
 * Builds a message payload from the device's last known location, fetched through the core
 * component's geo provider with a ten-second timeout, and returns latitude and longitude as a flat
 * map or under a location key.
 */
package co.brimevio.plus.messages.device

import android.location.Location
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.messaging.BaseMessage
import co.brimevio.plus.utils.seconds
import io.reactivex.Maybe
import io.reactivex.Single

class LocationMessage(private val nested: Boolean = false) : BaseMessage() {
    // Fallback value used when no real location is obtained; mapped to an empty result
    private val emptyLocation = Location("")

    @Throws(ComponentNotAvailableException::class)
    override fun collectData(): Single<Map<String, Any?>> {
        // If ComponentLocator returns null, the elvis at the end throws
        // ComponentNotAvailableException directly from collectData, before any Single is created.
        return ComponentLocator.get(AppComponent::class.java)?.let {
            (it.messagingClient.geoProvider?.getLastLocationWithTimeout(seconds(10)) ?: Maybe.empty())
                .toSingle(emptyLocation)
                .map { loc ->
                    if (loc == emptyLocation)
                        // When no location is found, the result is an empty map, and it stays
                        // empty even when nested is true.
                        emptyMap<String, Any?>()
                    else {
                        // Example: latitude 35.7 and longitude 51.4 give {lat=35.7, long=51.4}.
                        // With nested true, this becomes {location={lat=35.7, long=51.4}}.
                        mapOf("lat" to loc.latitude,
                                "long" to loc.longitude).let { map ->
                            when (nested) {
                                true -> mapOf("location" to map)
                                false -> map
                            }
                        }
                    }
                }
        } ?: throw ComponentNotAvailableException("core")
    }
}
