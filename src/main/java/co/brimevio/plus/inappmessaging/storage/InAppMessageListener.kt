package co.brimevio.plus.inappmessaging.storage

/**
 * Callback that receives a message together with its context.
 */
interface InAppMessageListener {
    fun onMessage(
        messageParam: InAppMessageParams
    )
}
