/*
 * Handles a downstream cancel message by logging it and deleting the message with the same id from
 * the controller's message store.
 */
package co.brimevio.plus.inappmessaging.handler

import co.brimevio.plus.inappmessaging.messages.downstream.CancelPiamMessage
import co.brimevio.plus.utils.log.DefaultLogger

class CancelMessageHandler(private val dependencies: HandlerDependencies) :
        (CancelPiamMessage) -> Unit {

    override fun invoke(message: CancelPiamMessage) {
        DefaultLogger.trace("InAppMessaging", "Cancel message received")
        dependencies.piamController.piamMessageStore.removeMessage(message.id)
    }
}
