/*
 * Describes the current connection type as a map read from the core component's network monitor,
 * optionally wrapped under a network key.
 */
package co.brimevio.plus.messages.device

import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.messaging.BaseMessage
import co.brimevio.plus.utils.NetworkType
import io.reactivex.Single

class NetworkMessage(private val nested: Boolean = false) : BaseMessage() {
    @Throws(ComponentNotAvailableException::class)
    override fun collectData(): Single<Map<String, Any?>> {
        // The map is built eagerly on every collectData call, so the throw for a missing component
        // happens before any Single exists.
        val netMap = ComponentLocator.get(AppComponent::class.java)?.let {
            // Mobile entries carry the name and the operator. Any type that is neither mobile nor
            // wifi produces an empty map.
            when (val type = it.networkMonitor.networkType()) {
                is NetworkType.MobileNetworkType -> {
                    mapOf("type" to "mobile",
                            "name" to type.name(),
                            "operator" to type.operator())
                }
                is NetworkType.WifiNetworkType -> {
                    // The name can be null when details() returns null, so the map may hold a null
                    // value.
                    mapOf("type" to "wifi",
                            "name" to type.details()?.name())
                }
                else -> emptyMap<String, Any>()
            }.let { map ->
                when(nested){
                    // With nested true, an unrecognised type still gives {network={}} rather than
                    // an empty map.
                    true -> mapOf("network" to map)
                    false -> map
                }
            }
        } ?: throw ComponentNotAvailableException("core")

        // Single.just emits the value computed above, and nothing is read again on subscription.
        return Single.just(netMap)
    }
}
