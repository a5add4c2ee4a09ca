package co.brimevio.plus

import co.brimevio.plus.messages.downstream.UpdateConfigMessage
import co.brimevio.plus.messaging.PostOffice

/**
 * Keeps the settings the server updates in the SDK's own settings (the post office's
 * [co.brimevio.plus.internal.InternalConfig], which [BrimevioConfig] wraps and the modules read).
 */
class RemoteConfigManager(private val postOffice: PostOffice) {
    fun handleRemoteConfigMessage(message: UpdateConfigMessage) = with(postOffice.internalConfig) {
        message.values.forEach { (key, value) ->
            when (value) {
                is Boolean -> put(key, value)
                is String -> put(key, value)
                is Long -> put(key, value)
                null -> {}
                else -> put(key, Any::class.java, value)
            }
        }
    }
}
