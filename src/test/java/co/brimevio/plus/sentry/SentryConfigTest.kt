/*
 * Checks that a type 90 message writes only the Sentry settings it carries into the internal
 * config. A second message without dsn or level keeps the earlier values, and its negative
 * report_interval is stored as 0.
 */
package co.brimevio.plus.sentry

import co.brimevio.plus.receive
import co.brimevio.plus.startBrimevio
import co.brimevio.plus.utils.log.LogLevel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SentryConfigTest {
    @Test
    fun configMessageStoresTheFieldsItHasAndLeavesTheOthers() {
        val core = startBrimevio()
        val config = core.internalConfig
        // Every field is present, so enabled, dsn, level and report_interval are each written
        // under their sentry_ key.
        core.receive("""{"message_id": "s1", "90": {"enabled": true, "dsn": "https://key@host/1", "level": "WARN", "report_interval": 60000}}""")
        assertEquals(true, config.getBoolean("sentry_enabled", false))
        assertEquals(LogLevel.WARN, config.get("sentry_level", LogLevel::class.java, LogLevel.TRACE))
        assertEquals(60000L, config.getLong("sentry_report_interval", -1))

        // This message omits dsn and level, so the values stored from s1 are expected to survive
        // it.
        core.receive("""{"message_id": "s2", "90": {"enabled": false, "report_interval": -1}}""")
        assertEquals(false, config.getBoolean("sentry_enabled", true))
        assertEquals("https://key@host/1", config.getString("sentry_dsn", ""))
        assertEquals(LogLevel.WARN, config.get("sentry_level", LogLevel::class.java, LogLevel.TRACE))
        // The -1 sent is stored as 0. The caller's default of -1 would only come back if nothing
        // were stored.
        assertEquals(0L, config.getLong("sentry_report_interval", -1))
    }
}
