package co.brimevio.plus.inappmessaging

import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.inappmessaging.messages.upstream.ImpressionMessage
import co.brimevio.plus.inappmessaging.messages.upstream.InAppActionMessage
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.ClockProvider
import java.util.Date

/**
 * Follows what becomes of the messages: stamps each as it arrives, counts the impressions of a
 * stored one (the display conditions read them), and reports each display (type 41) and
 * dismissal (type 43) upstream through [postOffice] and to the app's listener, kept in
 * [piamSettings]. The debug commands' test message is not reported.
 */
class InAppSession(val postOffice: PostOffice, val piamSettings: InAppPreferences, private val storage: InAppStorage) {

    fun onMessageReceived(message: PiamMessage) {
        if (message.time == null) message.time = ClockProvider.now()
    }

    fun onMessageDisplayed(message: PiamMessage) {
        if (message.messageId == TEST_MESSAGE) return
        message.impressionCount++
        message.lastDisplayTime = Date()
        if (storage.contains(message.messageId)) storage.save(message)
        postOffice.send(ImpressionMessage(message.messageId, message.impressionCount))
        piamSettings.listener?.onMessageShown(InAppMessage.fromPiamMessage(message))
    }

    fun onMessageDismissed(message: PiamMessage) {
        if (message.messageId == TEST_MESSAGE) return
        postOffice.send(InAppActionMessage(message.messageId, InAppActionMessage.ResponseAction.DISMISSED))
        piamSettings.listener?.onMessageDismissed(InAppMessage.fromPiamMessage(message))
    }

    /** The message was due while no activity of the app was on screen. */
    fun onNoActivityFound(message: PiamMessage) {
        piamSettings.listener?.onMessageError(InAppMessage.fromPiamMessage(message))
    }

    private companion object {
        const val TEST_MESSAGE = "testMessage"
    }
}
