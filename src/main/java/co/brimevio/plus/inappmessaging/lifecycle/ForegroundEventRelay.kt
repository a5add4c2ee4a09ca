/*
 * Turns the lifecycle's foreground signal into a hot stream of event names, publishing a buffered
 * flowable over a relay that is connected before the lifecycle subscription starts.
 */
package co.brimevio.plus.inappmessaging.lifecycle

import co.brimevio.plus.BrimevioLifecycle
import co.brimevio.plus.utils.rx.BehaviorRelay
import co.brimevio.plus.utils.rx.subscribeWithTags
import io.reactivex.BackpressureStrategy
import io.reactivex.flowables.ConnectableFlowable

class ForegroundEventRelay(brimevioLifecycle: BrimevioLifecycle) {
    private val foregroundRelay: BehaviorRelay<String> = BehaviorRelay.create()
    val foregroundEvents: ConnectableFlowable<String> = foregroundRelay
        .toFlowable(BackpressureStrategy.BUFFER)
        .publish()

    init {
        // Connecting first makes the stream live before the first foreground signal can arrive.
        foregroundEvents.connect()
        brimevioLifecycle
            .foregroundObservable()
            .subscribeWithTags("InAppMessaging") {
                // Each emission becomes the fixed name "on_foreground", whatever value the
                // lifecycle observable carried.
                foregroundRelay.accept("on_foreground")
            }
    }
}
