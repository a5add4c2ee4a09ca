/*
 * Turns each resumed activity into a Completable that runs SessionActivityUpdater with the
 * activity's simple class name and an optional message id, then logs the outcome and swallows
 * errors.
 */
package co.brimevio.plus.analytics.factory

import android.app.Activity
import io.reactivex.Completable
import io.reactivex.functions.Function

internal class ActivitySessionHandler<T, R>(val sessionManager: SessionFlowManager) : Function<T, R> {
    override fun apply(activity: T & Any): R {
        val activityName = (activity as Activity).javaClass.simpleName
        // getStringExtra yields null when the launching intent lacks this extra, so messageId may
        // be null.
        val messageId = activity.intent.getStringExtra("brimevio_notif_message_id")

        return Completable
                .fromCallable(SessionActivityUpdater(sessionManager, activityName, messageId))
                .doOnComplete(SessionResumeLogger(this))
                .doOnError(SessionResumeErrorHandler(this))
                .onErrorComplete() as R
    }

}
