/*
 * Logs an error when updating the activity funnel on resume fails, tagged with the current session
 * id.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.AnalyticsException
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Consumer

internal class SessionErrorLogger(private val handler: ActivityResumeHandler) : Consumer<Any> {
    override fun accept(error: Any) {
        // The value must be a Throwable, or the cast throws.
        val e = error as Throwable
        DefaultLogger.e("Session", "Error trying to update activity funnel on new activity resume", e,
                *mutableListOf<Pair<String, Any?>>().also {
                    it.add("Session Id" to handler.manager.sessionIdProvider.sessionId)
                    // An AnalyticsException adds its data pairs after the session id; any other
                    // error adds nothing.
                    it.addAll((e as? AnalyticsException)?.data ?: arrayOf<Pair<String, Any?>>())
                }.toTypedArray())
    }
}
