package co.brimevio.plus.inappmessaging

import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Maps an event name to the first applicable message, if any
 */
class EventMessageMapper internal constructor(
    private val hub: PiamContext
) : Function<String, Maybe<PiamMessage>> {
    /**
     * If messaging is disabled the result is empty, and so no message is picked for any event.
     */
    override fun apply(eventName: String): Maybe<PiamMessage> {
        with(hub) {
            // Sorting happens before firstElement, so the message chosen is the first one in the
            // comparator's order, meaning the latest time.
            return if (!piamSettings.enabled) Maybe.empty<PiamMessage>()
            else Observable.fromIterable(piamMessageStore.all())
                .filter(PiamEventFilter(hub, eventName))
                .sorted(PiamMessageComparator.instance)
                .firstElement()
        }
    }
}
