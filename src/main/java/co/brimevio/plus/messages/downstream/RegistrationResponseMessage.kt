/*
 * The server's registration answer, read from a downstream map under RegistrationManager's
 * REGISTRATION type number.
 */
package co.brimevio.plus.messages.downstream

import co.brimevio.plus.RegistrationManager
import co.brimevio.plus.messaging.MapMessageType

/** The server's answer to a registration. */
class RegistrationResponseMessage(val result: Result, val data: Map<String, Any?>?, val error: String?) {
    enum class Result { SUCCESSFUL_REGISTRATION, FAILED_REGISTRATION }

    @Suppress("UNCHECKED_CAST")
    object Type : MapMessageType<RegistrationResponseMessage>(RegistrationManager.REGISTRATION, {
        /**
         * A missing "result" fails the cast, and any text other than an exact enum name makes
         * valueOf throw.
         */
        RegistrationResponseMessage(Result.valueOf(it["result"] as String), it["data"] as Map<String, Any?>?, it["error"] as String?)
    })
}
