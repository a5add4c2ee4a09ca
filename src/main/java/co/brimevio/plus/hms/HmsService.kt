/*
 * Receives HMS push callbacks and forwards them to serviceHandler, which is looked up from
 * ComponentLocator at each callback. When no HmsComponent is registered, every callback returns
 * without action. Incoming messages are additionally filtered by their courier data field.
 */
package co.brimevio.plus.hms

import co.brimevio.plus.hms.component.HmsComponent
import co.brimevio.plus.internal.ComponentLocator
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import java.util.Locale

internal class HmsService : HmsMessageService() {

    fun getDependencies() = ComponentLocator.getComponent(HmsComponent::class.java)

    override fun onDeletedMessages() {
        getDependencies()?.serviceHandler
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        val serviceHandler = getDependencies()?.serviceHandler ?: return
        // The handler is looked up before the null check, so both must be present to continue.
        if (message == null) return

        // Only messages whose "courier" field equals "brimevio", compared case-insensitively under
        // Locale.ROOT, are forwarded. Others are ignored.
        val courier = message.dataOfMap["courier"]
        if (courier?.lowercase(Locale.ROOT) == "brimevio") {
            serviceHandler.onMessageReceived(message)
        }
    }

    override fun onMessageSent(messageId: String) {
        val serviceHandler = getDependencies()?.serviceHandler ?: return
        serviceHandler.onMessageSent(messageId)
    }

    override fun onNewToken(token: String) {
        // The superclass call comes before the lookup, so it runs even without a component. The
        // token itself is not passed to the handler.
        super.onNewToken(token)
        val serviceHandler = getDependencies()?.serviceHandler ?: return
        serviceHandler.onNewToken()
    }

    override fun onSendError(messageId: String, cause: Exception) {
        val serviceHandler = getDependencies()?.serviceHandler ?: return
        serviceHandler.onSendError(messageId, cause)
    }
}
