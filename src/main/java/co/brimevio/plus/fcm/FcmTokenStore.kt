package co.brimevio.plus.fcm

import co.brimevio.plus.messaging.RegistrationState
import co.brimevio.plus.utils.Config
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.rx.BehaviorRelay
import dagger.internal.Factory
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Provider

/**
 * Keeps the FCM token and registration state in the preferences `fcm_token` and
 * `fcm_registration_state`, and mirrors state changes to a relay.
 */
class FcmTokenStore(private val serviceManager: FcmServiceManager, config: Config) {
    var token: String by config.preference("fcm_token", "")
        private set
    var registrationState: RegistrationState by config.preference(
            "fcm_registration_state", RegistrationState.NOT_REGISTERED, RegistrationState::class.java)
        private set
    private val registrationStateRelay = BehaviorRelay.create<RegistrationState>()

    /** Updates the registration state and, when given, the saved token. */
    fun updateRegistrationState(registrationState: RegistrationState, fcmToken: String? = null) {
        if (fcmToken != null) token = fcmToken
        this.registrationState = registrationState
        registrationStateRelay.accept(registrationState)
    }

    /** The token FCM has for this device now; not saved. */
    private fun currentToken(): Single<String> = Single.create { emitter ->
        val messaging = serviceManager.firebaseMessaging
                ?: throw FirebaseNotInitializedException("Firebase messaging is not available")
        messaging.token.addOnSuccessListener { emitter.onSuccess(it) }.addOnFailureListener { emitter.onError(it) }
    }

    /** Fetches the FCM token and saves it. */
    fun fetchToken(): Single<String> = currentToken().doOnSuccess { token = it }

    /** The saved token, or a fetched one while none is saved. */
    fun getOrFetchToken(): Single<String> = if (token.isNotEmpty()) Single.just(token) else fetchToken()

    /**
     * Compares FCM's current token with the saved one: a new token is saved with the state
     * NEW_REGISTRATION; an unchanged one keeps the state.
     */
    fun refreshRegistrationState(): Single<RegistrationState> {
        if (!serviceManager.isFcmAvailable) {
            DefaultLogger.d("FCM", "Fcm is unavailable", "State" to "UNAVAILABLE")
            updateRegistrationState(RegistrationState.UNAVAILABLE)
            return Single.just(RegistrationState.UNAVAILABLE)
        }
        return currentToken().map { fcmToken ->
            if (fcmToken == token) {
                registrationState
            } else {
                DefaultLogger.d("FCM", "New FCM token obtained", "Token" to fcmToken)
                updateRegistrationState(RegistrationState.NEW_REGISTRATION, fcmToken)
                RegistrationState.NEW_REGISTRATION
            }
        }
    }

    /** Seeded with the stored state on the first subscription. */
    fun observeRegistrationState(): Observable<RegistrationState> = Observable.defer {
        if (!registrationStateRelay.hasValue()) registrationStateRelay.accept(registrationState)
        registrationStateRelay
    }
}

class FcmTokenStore_Factory(private val serviceManager: Provider<FcmServiceManager>,
                            private val config: Provider<Config>) : Factory<FcmTokenStore> {
    override fun get() = FcmTokenStore(serviceManager.get(), config.get())
}
