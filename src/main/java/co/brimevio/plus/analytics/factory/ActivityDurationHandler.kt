/*
 * Turns each emitted activity into a duration update on the session manager. Success is
 * trace-logged, and failure is warn-logged and then dropped, so the stream continues.
 */
package co.brimevio.plus.analytics.factory

import android.app.Activity
import io.reactivex.functions.Function

internal class ActivityDurationHandler<T, R>(val sessionManager: SessionFlowManager) : Function<T, R> {
    override fun apply(activity: T & Any): R {
        val activityName = (activity as Activity).javaClass.simpleName
        return sessionManager.updateActivityDuration(activityName)
                .doOnComplete(ActivityDurationLogger(this))
                .doOnError(ActivityDurationErrorHandler(this))
                .onErrorComplete() as R
    }

}
