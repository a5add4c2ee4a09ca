package co.brimevio.plus

import co.brimevio.plus.messages.downstream.UpdateTopicSubscriptionMessage
import co.brimevio.plus.utils.rx.subscribeAndLog

/** Keeps the device's topic subscriptions as the server sets them, on the courier that receives. */
class TopicManager(private val preferencesHelper: PreferencesHelper) {
    fun handleUpdateTopicSubscriptionMessage(message: UpdateTopicSubscriptionMessage) {
        val courier = preferencesHelper.messagingClient.receiveCourier() ?: return
        message.subscribe.forEach { courier.subscribe(it).subscribeAndLog("Topic") }
        message.unsubscribe.forEach { courier.unsubscribe(it).subscribeAndLog("Topic") }
    }
}
