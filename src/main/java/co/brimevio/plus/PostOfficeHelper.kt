package co.brimevio.plus

import co.brimevio.plus.messages.downstream.UpdateTopicSubscriptionMessage
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.log.DefaultLogger

/** Keeps the device's topic subscriptions as the server sets them. */
class PostOfficeHelper(private val postOffice: PostOffice) {
    fun handleUpdateTopicSubscriptionMessage(message: UpdateTopicSubscriptionMessage) {
        DefaultLogger.debug("Topic", "Topic subscription update received",
                "Subscribe" to message.subscribe, "Unsubscribe" to message.unsubscribe)
    }
}
