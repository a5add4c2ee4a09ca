/*
 * Copies each non-null field of a SentryConfigMessage into internal config under sentry_* keys;
 * absent fields leave earlier stored values in place, so a partial message updates only what it
 * carries.
 */
package co.brimevio.plus.sentry.config

import co.brimevio.plus.sentry.messages.downstream.SentryConfigMessage
import co.brimevio.plus.utils.TimeUtils
import co.brimevio.plus.utils.log.LogLevel

class SentryConfigHandler(private val dependencies: SentryConfigDependencies)
    : (SentryConfigMessage) -> Unit {

    override fun invoke(message: SentryConfigMessage) {
        with(dependencies.internalConfig) {
            message.enabled?.let { put("sentry_enabled", it) }
            message.dsn?.let { put("sentry_dsn", it) }
            message.logLevel?.let { put("sentry_level", LogLevel::class.java, it) }
            // The interval is converted with toInt, turned into a duration by TimeUtils and stored
            // in milliseconds; a null duration stores 0.
            message.reportInterval?.let {
                put("sentry_report_interval", TimeUtils
                        .toDuration(it.toInt())?.toMillis() ?: 0L)
            }
        }
    }
}
