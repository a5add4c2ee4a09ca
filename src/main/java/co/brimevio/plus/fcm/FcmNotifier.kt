package co.brimevio.plus.fcm

import co.brimevio.plus.internal.KeyValueStore
import co.brimevio.plus.internal.DebugCommandHandler
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.rx.subscribeBy

/**
 * The FCM debug commands.
 */
class FcmNotifier(
    private val fcmTokenManager: FcmTokenManager,
    private val fcmTokenStore: FcmTokenStore,
    private val refreshScheduler: FcmRefreshScheduler
) : DebugCommandHandler {

    /**
     * Handles debug commands; returns true when the id was recognised, false otherwise.
     */
    override fun handleCommand(commandId: String, input: KeyValueStore): Boolean {
        when (commandId) {
            "revoke_fcm" -> {
                DefaultLogger.d("Debug", "Revoking fcm token", "Previous Token" to refreshScheduler.token)
                (fcmTokenStore.firebaseMessaging ?: throw FirebaseNotInitializedException("FCM is not available"))
                        .deleteToken()
            }
            "log_fcm" -> DefaultLogger.d("FCM", "Fcm details",
                    "Sender Id" to fcmTokenManager.getSenderId(),
                    "Available" to fcmTokenStore.isFcmAvailable,
                    "Fcm Token" to refreshScheduler.token)
            "fcm_token_fetch" -> refreshScheduler.fetchToken().onErrorReturnItem("").subscribeOn(cpuThread())
                    .subscribeBy {
                        DefaultLogger.d("FCM", "FCM token fetched", "Token" to refreshScheduler.token)
                    }
            "fcm_token_value" -> DefaultLogger.d("FCM", "FCM token", "Token" to refreshScheduler.token)
            else -> return false
        }
        return true
    }
}
