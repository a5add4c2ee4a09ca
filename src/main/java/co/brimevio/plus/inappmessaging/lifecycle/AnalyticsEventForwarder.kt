/*
 * Adapts analytics callbacks to Rx by passing each event name it receives into the given relay.
 */
package co.brimevio.plus.inappmessaging.lifecycle

import co.brimevio.plus.analytics.AnalyticsListener
import co.brimevio.plus.utils.rx.BehaviorRelay

class AnalyticsEventForwarder(private val emitter: BehaviorRelay<String>) : AnalyticsListener {
    override fun onEvent(event: String) {
        emitter.accept(event)
    }
}
