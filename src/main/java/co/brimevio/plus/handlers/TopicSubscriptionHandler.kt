/*
 * Routes each downstream topic subscription update, unchanged, to the topic manager taken from the
 * shared handler holder.
 */
package co.brimevio.plus.handlers

import co.brimevio.plus.messages.downstream.UpdateTopicSubscriptionMessage

class TopicSubscriptionHandler(private val handler: MessageHandlers): (UpdateTopicSubscriptionMessage) -> Unit {
    override fun invoke(message: UpdateTopicSubscriptionMessage) {
        handler.topicManager.handleUpdateTopicSubscriptionMessage(message)
    }
}
