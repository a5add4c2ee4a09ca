/*
 * Downstream message of type 90, built from the raw key/value map rather than through a JSON
 * adapter.
 */
package co.brimevio.plus.sentry.messages.downstream

import co.brimevio.plus.messaging.MapMessageType
import co.brimevio.plus.utils.log.LogLevel

/** Crash-report settings the server sends; a field left out is null. */
class SentryConfigMessage(
        val enabled: Boolean?,
        val dsn: String?,
        val logLevel: LogLevel?,
        val reportInterval: Number?
) {
    /**
     * A missing key gives null, but a value of another type throws ClassCastException, and a
     * "level" naming no LogLevel makes valueOf throw.
     */
    object Type : MapMessageType<SentryConfigMessage>(90, {
        SentryConfigMessage(
                it["enabled"] as Boolean?,
                it["dsn"] as String?,
                (it["level"] as String?)?.let(LogLevel::valueOf),
                it["report_interval"] as Number?
        )
    })
}
