package co.brimevio.plus

import co.brimevio.plus.messages.downstream.UpdateConfigMessage
import co.brimevio.plus.utils.log.DefaultLogger

/** Keeps the settings the server updates. */
class PreferencesAccessor(private val preferencesHelper: PreferencesHelper) {
    fun handleRemoteConfigMessage(message: UpdateConfigMessage) {
        DefaultLogger.debug("Config", "Config update received", "Values" to message.values)
    }
}
