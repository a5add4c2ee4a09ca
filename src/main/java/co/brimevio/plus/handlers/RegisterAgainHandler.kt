/*
 * On a downstream command, ignores the message and starts a new registration with a fixed string
 * argument, subscribing through safeSubscribe.
 */
package co.brimevio.plus.handlers

import co.brimevio.plus.di.RawDownstreamMessage
import co.brimevio.plus.utils.rx.safeSubscribe

class RegisterAgainHandler(private val handler: MessageHandlers): (RawDownstreamMessage) -> Unit {
    override fun invoke(message: RawDownstreamMessage) {
        handler.registrationManager.register("t23_cmd").safeSubscribe()
    }
}
