/*
 * Passes a message, converted by InAppMessage.fromPiamMessage, and the button number to the
 * session listener's onButtonClicked; with no listener nothing runs.
 */
package co.brimevio.plus.inappmessaging

import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.utils.log.LogLevel
import co.brimevio.plus.utils.log.Logger

class PiamButtonClickedTask(private val session: InAppSession, private val message: PiamMessage,
                            private val buttonNumber: Int) : () -> Unit {
    override fun invoke() {
        try {
            session.piamSettings.listener
                    ?.onButtonClicked(InAppMessage.fromPiamMessage(message), buttonNumber)
        } catch (e: Exception) {
            // Exceptions from the listener or the message conversion are logged at error level and
            // swallowed, not passed to the caller.
            Logger.logItem().message("Unhandled exception occurred in BrimevioInAppMessagingListener")
                    .withTag("InAppMessaging")
                    .withError(e)
                    .withLevel(LogLevel.ERROR)
                    .log()
        }
    }
}
