/*
 * Records and saves incoming messages, and removes cancelled ones from the store by their id.
 */
package co.brimevio.plus.inappmessaging

import co.brimevio.plus.inappmessaging.messages.downstream.CancelPiamMessage
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage

class PiamController internal constructor(
    val piamBuilder: PiamBuilder,
    val piamMessageStore: InAppStorage,
    private val piamInteractionManager: InAppSession
) {
    /**
     * The session is told of the message before the store saves it.
     */
    fun storeMessage(piamMessage: PiamMessage) {
        /*
         * Record the message's data
         */
        piamInteractionManager.onMessageReceived(piamMessage)
        /*
         * Store the message for future use
         */
        piamMessageStore.save(piamMessage)
    }

    fun cancelMessage(cancelPiamMessage: CancelPiamMessage) {
        // Only the store is touched here; piamBuilder's current view is not dismissed by this
        // call.
        piamMessageStore.removeMessage(cancelPiamMessage.id)
    }
}
