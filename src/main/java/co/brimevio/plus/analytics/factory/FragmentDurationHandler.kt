/*
 * Maps each fragment-and-info pair to the manager's duration update for that fragment. Success is
 * trace-logged and failure is error-logged, after which onErrorComplete turns the error into
 * completion.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.SessionFragmentInfo
import io.reactivex.functions.Function

internal class FragmentDurationHandler<T, R>(val sessionManager: SessionFlowManager) : Function<T, R> {
    override fun apply(fragmentAndInfo: T & Any): R {
        // Only the SessionFragmentInfo half of the pair is used.
        val (_, fragment) = fragmentAndInfo as Pair<*, SessionFragmentInfo>
        return sessionManager.updateFragmentDuration(fragment)
                .doOnComplete(FragmentDurationLogger(this, fragment))
                .doOnError(FragmentDurationErrorHandler(this, fragment))
                .onErrorComplete() as R
    }

}
