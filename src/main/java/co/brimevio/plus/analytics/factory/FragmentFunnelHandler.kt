/*
 * Maps each fragment-and-info pair to a Completable that runs FragmentFunnelAdder for the
 * fragment. Success is debug-logged and failure is error-logged, and the Completable completes
 * either way.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.analytics.SessionFragmentInfo
import io.reactivex.Completable
import io.reactivex.functions.Function

internal class FragmentFunnelHandler<T, R>(val sessionManager: SessionFlowManager) : Function<T, R> {
    override fun apply(fragmentAndInfo: T & Any): R {
        val (_, fragment) = fragmentAndInfo as Pair<*, SessionFragmentInfo>
        // fromCallable defers the work until subscription and turns a thrown exception into an
        // error signal.
        return Completable
                .fromCallable(FragmentFunnelAdder(fragment))
                .doOnComplete(FragmentFunnelLogger(this, fragment))
                .doOnError(FragmentFunnelErrorHandler(this, fragment))
                .onErrorComplete() as R
    }

}
