/*
 * Maps a resumed Activity to a Completable that updates session state, then adds the activity's
 * simple class name to the activity funnel.
 */
package co.brimevio.plus.analytics.factory

import android.app.Activity
import io.reactivex.Completable
import io.reactivex.functions.Function

internal class ActivityResumeHandler(val manager: SessionFlowManager) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val activity = value as Activity
        // Errors are logged, then turned into completion, so the returned Completable never fails.
        return manager.updateSessionState()
                .andThen(Completable.fromCallable(ActivityNameAdder(activity.javaClass.simpleName)))
                .doOnComplete(SessionActivityLogger(this))
                .doOnError(SessionErrorLogger(this))
                .onErrorComplete()
    }
}
