/*
 * Turns analytics events into a hot stream: a forwarder registered with the analytics connector
 * feeds a relay, and the relay's buffered flowable is published and connected at construction.
 */
package co.brimevio.plus.inappmessaging.lifecycle

import co.brimevio.plus.analytics.Analytics
import co.brimevio.plus.utils.rx.BehaviorRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.flowables.ConnectableFlowable

class AnalyticsEventSource(private val analyticsConnector: Analytics) {
    private val emitter: BehaviorRelay<String> = BehaviorRelay.create()
    val bufferedEvents: ConnectableFlowable<String> = emitter.toFlowable(BackpressureStrategy.BUFFER).publish()

    init {
        analyticsConnector.addListener(AnalyticsEventForwarder(emitter))
        // A published stream does not replay, so subscribers that join after this point see only
        // events emitted after they subscribe.
        bufferedEvents.connect()
    }
}
