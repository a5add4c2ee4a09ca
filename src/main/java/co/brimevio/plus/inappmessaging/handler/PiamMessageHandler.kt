package co.brimevio.plus.inappmessaging.handler

import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage

/**
 * Hands each incoming message to the controller, which stores it until an event shows it.
 */
internal class PiamMessageHandler(private val dependencies: HandlerDependencies) :
        (PiamMessage) -> Unit {

    override fun invoke(message: PiamMessage) {
        dependencies.piamController.storeMessage(message)
    }
}
