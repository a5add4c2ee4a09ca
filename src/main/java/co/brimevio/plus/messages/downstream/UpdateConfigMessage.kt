/*
 * Config update of downstream type 11, carrying the settings map found under "config".
 */
package co.brimevio.plus.messages.downstream

import co.brimevio.plus.messaging.MapMessageType

/** Settings the server updates, under "config". */
class UpdateConfigMessage(val values: Map<String, Any?>) {
    /**
     * The cast throws when "config" is missing, because the target map type is non-null.
     */
    @Suppress("UNCHECKED_CAST")
    object Type : MapMessageType<UpdateConfigMessage>(11, { UpdateConfigMessage(it["config"] as Map<String, Any?>) })
}
