/*
 * Throws the cause of a failure event, while ack events pass through untouched.
 */
package co.brimevio.plus.hms

import io.reactivex.functions.Consumer

object MessageErrorRethrower : Consumer<HmsMessageEvent> {
    override fun accept(event: HmsMessageEvent) {
        if (event is MessageFailureEvent) {
            throw event.cause
        }
    }
}
