package co.brimevio.plus.inappmessaging.storage

/**
 * What a message or button does when tapped: run with the message and its context.
 */
interface InAppAction {
    fun onMessage(
        messageParam: InAppMessageParams
    )
}
