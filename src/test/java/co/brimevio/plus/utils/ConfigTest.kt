/*
 * Checks Config's preference delegates and its typed getters. Values written through a delegate
 * are read back by a new Config over the same context under the same keys. Enum values round-trip
 * through their class, and a missing key yields the default the caller passes.
 */
package co.brimevio.plus.utils

import co.brimevio.plus.startBrimevio
import co.brimevio.plus.messaging.RegistrationState
import co.brimevio.plus.utils.log.LogLevel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigTest {
    class Store(config: Config) {
        var token by config.preference("hms_token", "")
        /**
         * The enum preference names its class so that the stored value can be read back as that
         * type.
         */
        var state by config.preference("state", RegistrationState.NOT_REGISTERED, RegistrationState::class.java)
    }

    @Test
    fun readsBackWhatIsStoredUnderTheSameKeysOrTheDefaults() {
        val core = startBrimevio()
        val store = Store(core.config)
        assertEquals("", store.token)
        assertEquals(RegistrationState.NOT_REGISTERED, store.state)
        store.token = "abc"
        store.state = RegistrationState.REGISTRATION_SYNCED
        // A separate Config built on the same context shows the values live in the context's
        // storage, not in the first object.
        val again = Store(Config(core.jsonProvider, core.context))
        assertEquals("abc", again.token)
        assertEquals(RegistrationState.REGISTRATION_SYNCED, again.state)

        with(core.internalConfig) {
            put("session_end_threshold", 30000L)
            // Enum values need their class both when stored and when read, as with the delegate
            // above.
            put("sentry_level", LogLevel::class.java, LogLevel.WARN)
            assertEquals(30000L, getLong("session_end_threshold", -1L))
            // A missing key gives back whatever default the caller passes, here -1.
            assertEquals(-1L, getLong("missing", -1L))
            assertEquals(LogLevel.WARN, get("sentry_level", LogLevel::class.java, LogLevel.INFO))
            assertEquals(LogLevel.INFO, get("missing", LogLevel::class.java, LogLevel.INFO))
        }
    }
}
