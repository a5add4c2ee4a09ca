package co.brimevio.plus.messages.downstream

/** Topics the server subscribes the device to, and unsubscribes it from. */
class UpdateTopicSubscriptionMessage(val subscribe: List<String>, val unsubscribe: List<String>)
