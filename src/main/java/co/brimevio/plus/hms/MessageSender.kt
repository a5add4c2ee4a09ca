/*
 * Runs from doOnSubscribe in sendMessage and performs the actual send. If HmsServiceManager
 * reports no HmsMessaging, it logs and returns without sending; otherwise it logs and passes the
 * message to HmsMessaging.send.
 */
package co.brimevio.plus.hms

import co.brimevio.plus.utils.log.logger
import com.huawei.hms.push.RemoteMessage
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MessageSender(private val messageSender: HmsMessageSender,
                    private val message: RemoteMessage) : Consumer<Disposable> {

    override fun accept(subscription: Disposable) {
        // The messaging client is looked up on every subscription, so each subscribe to the same
        // Completable sends the message again.
        val sender = messageSender.hmsServiceManager.hmsMessaging
        if (sender == null) {
            logger.debug("Messaging", "HMS",
                "HmsMessaging is not available. Will not send the message",
                "messageId" to message.messageId
            )

            return
        } else {
            logger.debug("Messaging", "HMS", "Remote Message Sent",
                    "messageId" to message.messageId)
            sender.send(message)
        }
    }
}
