/*
 * Maps each fragment-and-info pair to the manager's session-flow update for that fragment. Success
 * is trace-logged and failure is error-logged, and onErrorComplete then turns any error into
 * completion.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.SessionFragmentInfo
import io.reactivex.functions.Function

internal class FragmentSessionHandler<T, R>(val sessionManager: SessionFlowManager) : Function<T, R> {
    override fun apply(fragmentAndInfo: T & Any): R {
        val (_, fragment) = fragmentAndInfo as Pair<*, SessionFragmentInfo>
        return sessionManager.updateFragmentSessionFlow(fragment)
                .doOnComplete(FragmentSessionLogger(this, fragment))
                .doOnError(FragmentSessionErrorHandler(this, fragment))
                .onErrorComplete() as R
    }

}
