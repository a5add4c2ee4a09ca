/*
 * Tells the session's listener that a message was closed, passing the message converted by
 * InAppMessage.fromPiamMessage; when no listener is set nothing is called.
 */
package co.brimevio.plus.inappmessaging

import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.utils.log.LogLevel
import co.brimevio.plus.utils.log.Logger

class PiamClosedTask(private val session: InAppSession, private val message: PiamMessage) : () -> Unit {
    /**
     * Same protection as PiamButtonClickedTask: exceptions from the listener's onMessageClosed are
     * logged at error level and swallowed.
     */
    override fun invoke() {
        try {
            // The message is converted only when a listener exists, because the safe call skips
            // evaluating its argument otherwise.
            session.piamSettings.listener
                    ?.onMessageClosed(InAppMessage.fromPiamMessage(message))
        } catch (e: Exception) {
            Logger.logItem().message("Unhandled exception occurred in BrimevioInAppMessagingListener")
                    .withTag("InAppMessaging")
                    .withError(e)
                    .withLevel(LogLevel.ERROR)
                    .log()
        }
    }
}
