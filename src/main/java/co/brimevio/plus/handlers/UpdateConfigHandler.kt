/*
 * Routes each downstream config update, unchanged, to the remote config manager held by
 * MessageHandlers.
 */
package co.brimevio.plus.handlers

import co.brimevio.plus.messages.downstream.UpdateConfigMessage

class UpdateConfigHandler(private val handler: MessageHandlers): (UpdateConfigMessage) -> Unit {
    override fun invoke(message: UpdateConfigMessage) {
        handler.remoteConfigManager.handleRemoteConfigMessage(message)
    }
}
