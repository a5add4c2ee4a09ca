/*
 * Applies the server's answer to a registration request. On success it first needs a receive
 * courier, then stores any response data, marks the manager registered, notifies lifecycle
 * listeners and lets the courier handle the sync result. On failure it only logs a warning with
 * the error.
 */
package co.brimevio.plus.handlers

import co.brimevio.plus.messages.downstream.RegistrationResponseMessage
import co.brimevio.plus.utils.log.DefaultLogger

class RegistrationResponseHandler(private val handler: MessageHandlers): (RegistrationResponseMessage) -> Unit {
    override fun invoke(message: RegistrationResponseMessage) {
        val registrationManager = handler.registrationManager
        when (message.result) {
            RegistrationResponseMessage.Result.SUCCESSFUL_REGISTRATION -> {

                val courier = registrationManager.messagingClient.receiveCourier()
                // Returning here leaves isRegistered unchanged and notifies nobody.
                if (courier == null) {
                    DefaultLogger.wtf("Registration","Registration successful, but no receiver courier is available.")
                    return
                }

                message.data?.let { registrationManager.registrationHandler.handleRegistrationResponseData(it) }
                registrationManager.isRegistered = true
                registrationManager.brimevioLifecycle.notifyBrimevioRegistration()
                DefaultLogger.info("Registration", "Registration successful")

                // Runs last, after the registered flag and lifecycle notice are set.
                courier.handleRegistrationSyncResult()
            }
            RegistrationResponseMessage.Result.FAILED_REGISTRATION -> {
                DefaultLogger.warn("Registration", "Registration failed response received", "Error" to (message.error ?: ""))
            }
        }
    }
}
