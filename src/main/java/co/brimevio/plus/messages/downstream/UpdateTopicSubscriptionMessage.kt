package co.brimevio.plus.messages.downstream

import co.brimevio.plus.messaging.MapMessageType

/** Topics the server subscribes the device to, and unsubscribes it from. */
class UpdateTopicSubscriptionMessage(val subscribe: List<String>, val unsubscribe: List<String>) {
    @Suppress("UNCHECKED_CAST")
    object Type : MapMessageType<UpdateTopicSubscriptionMessage>(12, {
        UpdateTopicSubscriptionMessage(it["subscribe"] as List<String>? ?: emptyList(), it["unsubscribe"] as List<String>? ?: emptyList())
    })
}
