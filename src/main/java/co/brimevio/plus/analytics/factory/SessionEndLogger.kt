/*
 * Logs at info level that the user session ended, with the current session id and the recorded
 * activity flow; the accepted value is ignored.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Consumer

internal class SessionEndLogger(private val manager: SessionFlowManager) : Consumer<Any> {
    override fun accept(disposable: Any) {
        DefaultLogger.i("Analytics", "Session", "User session ended",
                "Id" to manager.sessionIdProvider.sessionId,
                "Flow" to manager.activities)
    }
}
