/*
 * Exposes FCM diagnostics as debug commands: handleCommand matches a command id and either logs
 * the sender id, availability or stored token, deletes the token through Firebase messaging, or
 * fetches a fresh token on the cpu scheduler. Every token it logs is the value saved in the token
 * store, not a live FCM query.
 */
package co.brimevio.plus.fcm

import co.brimevio.plus.internal.KeyValueStore
import co.brimevio.plus.internal.DebugCommandHandler
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.rx.subscribeBy

/**
 * The FCM debug commands.
 */
class FcmCommandHandler(
    private val fcmManifest: FcmManifest,
    private val fcmServiceManager: FcmServiceManager,
    private val tokenStore: FcmTokenStore
) : DebugCommandHandler {

    /**
     * Handles debug commands; returns true when the id was recognised, false otherwise.
     */
    override fun handleCommand(commandId: String, input: KeyValueStore): Boolean {
        // Each recognised id falls through to return true, and only the else branch returns false;
        // no command reads the input store.
        when (commandId) {
            "revoke_fcm" -> {
                // The old token is logged before deleteToken runs; when FCM is unavailable, the
                // exception escapes handleCommand instead of returning false.
                DefaultLogger.d("Debug", "Revoking fcm token", "Previous Token" to tokenStore.token)
                (fcmServiceManager.firebaseMessaging ?: throw FirebaseNotInitializedException("FCM is not available"))
                        .deleteToken()
            }
            "log_fcm" -> DefaultLogger.d("FCM", "Fcm details",
                    "Sender Id" to fcmManifest.getSenderId(),
                    "Available" to fcmServiceManager.isFcmAvailable,
                    "Fcm Token" to tokenStore.token)
            "fcm_token_fetch" -> tokenStore.fetchToken().onErrorReturnItem("").subscribeOn(cpuThread())
                    .subscribeBy {
                        // Logs the stored token, not the emitted value. On success, fetchToken has
                        // already saved the new token. On failure, onErrorReturnItem emits an
                        // empty string, so this still runs and logs the previously saved token.
                        DefaultLogger.d("FCM", "FCM token fetched", "Token" to tokenStore.token)
                    }
            "fcm_token_value" -> DefaultLogger.d("FCM", "FCM token", "Token" to tokenStore.token)
            else -> return false
        }
        return true
    }
}
