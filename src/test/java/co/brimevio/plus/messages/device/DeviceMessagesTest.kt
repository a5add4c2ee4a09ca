/*
 * Checks what the location and network device messages collect through a started core. The
 * location comes back empty until a geo provider is registered, and with nested = true each
 * message wraps its fields in a map under its own key.
 */
package co.brimevio.plus.messages.device

import android.location.Location
import co.brimevio.plus.messaging.GeoProvider
import co.brimevio.plus.startBrimevio
import io.reactivex.Maybe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class DeviceMessagesTest {
    @Test
    fun collectTheLocationAndTheNetwork() {
        val core = startBrimevio()
        // No geo provider is registered yet, so the location message completes with an empty map
        // instead of failing.
        assertEquals(emptyMap<String, Any?>(), LocationMessage().collectData().blockingGet())

        val location = Location("test").apply { latitude = 35.7; longitude = 51.4 }
        // The dynamic proxy answers every GeoProvider method with the same Maybe of the fixed
        // location, whichever method the message calls.
        core.messagingClient.registerGeoProvider(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GeoProvider::class.java))
        { _, _, _ -> Maybe.just(location) } as GeoProvider)
        assertEquals(mapOf("location" to mapOf("lat" to 35.7, "long" to 51.4)), LocationMessage(nested = true).collectData().blockingGet())

        shadowOf(core.telephonyManager).setNetworkOperatorName("Operator")
        // Only the operator name is set on the shadow, so "name" stays null while "type" reads as
        // mobile.
        assertEquals(mapOf("network" to mapOf("type" to "mobile", "name" to null, "operator" to "Operator")),
                NetworkMessage(nested = true).collectData().blockingGet())
    }
}
