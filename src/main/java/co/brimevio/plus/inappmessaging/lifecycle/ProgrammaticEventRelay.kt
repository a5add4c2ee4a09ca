/*
 * Exposes a public relay that other code pushes event names into, plus a published, buffered
 * flowable of those names. It is connected at construction, so it is live at once.
 */
package co.brimevio.plus.inappmessaging.lifecycle

import co.brimevio.plus.utils.rx.BehaviorRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.flowables.ConnectableFlowable

class ProgrammaticEventRelay {
    val programmaticEventsRelay: BehaviorRelay<String> = BehaviorRelay.create()
    val programmaticEvents: ConnectableFlowable<String> = programmaticEventsRelay
        .toFlowable(BackpressureStrategy.BUFFER)
        .publish()

    init {
        programmaticEvents.connect()
    }
}
