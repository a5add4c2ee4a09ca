package co.brimevio.plus.fcm

import co.brimevio.plus.fcm.components.FcmComponents
import co.brimevio.plus.internal.ComponentLocator
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Locale

/**
 * Entry point for FCM callbacks; does nothing while the FCM module is not registered.
 */
class FcmService : FirebaseMessagingService() {

    private fun handler() = ComponentLocator.find<FcmComponents>()?.receiver

    /** Only messages whose "courier" is "brimevio", in any case, are the SDK's. */
    override fun onMessageReceived(message: RemoteMessage) {
        val handler = handler() ?: return
        if (message.data["courier"]?.lowercase(Locale.ROOT) == "brimevio") handler.onMessageReceived(message)
    }

    override fun onMessageSent(messageId: String) {
        handler()?.onMessageSent(messageId)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        handler()?.onNewToken()
    }

    override fun onSendError(messageId: String, exception: Exception) {
        handler()?.onSendError(messageId, exception)
    }
}
