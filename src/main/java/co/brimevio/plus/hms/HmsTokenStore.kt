package co.brimevio.plus.hms

import android.content.Context
import co.brimevio.plus.internal.BrimevioException
import co.brimevio.plus.messaging.RegistrationState
import co.brimevio.plus.utils.Config
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.log.LogLevel
import co.brimevio.plus.utils.rx.BehaviorRelay
import com.huawei.agconnect.config.AGConnectServicesConfig
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException

/**
 * Keeps the HMS token, registration state and instance id in persistent preferences, and mirrors
 * state changes to a relay so observers see every update.
 */
class HmsTokenStore(
        private val context: Context,
        private val hmsServiceManager: HmsServiceManager,
        brimevioStorage: Config
) {
    private val tokenPreference = brimevioStorage.preference("hms_token", "")
    private val registrationStatePreference = brimevioStorage.preference(
            "hms_registration_state", RegistrationState.NOT_REGISTERED, RegistrationState::class.java)
    /**
     * Starts with no value; observeRegistrationState seeds it from the stored state on first
     * subscription.
     */
    private val registrationStateRelay = BehaviorRelay.create<RegistrationState>()
    private val hmsIdPreference = brimevioStorage.preference("hms_id", "")

    var token: String by tokenPreference
        private set
    var registrationState: RegistrationState by registrationStatePreference
        private set
    private var hmsInstanceId: String by hmsIdPreference

    /**
     * Updates the current registration state and optionally updates the saved HMS token
     */
    fun updateRegistrationState(registrationState: RegistrationState, hmsToken: String? = null) {
        // A null token leaves the saved one untouched, so a state-only update never clears the
        // token.
        if (hmsToken != null) {
            this.token = hmsToken
        }
        this.registrationState = registrationState
        // Push to the relay only after persisting, so subscribers reading registrationState see
        // the new value.
        registrationStateRelay.accept(registrationState)
    }

    /**
     * Gets the HMS instance_id for this device or creates one if unavailable yet.
     */
    fun resolveInstanceId(): String {
        // Use saved value if available
        if (hmsInstanceId.isNotBlank()) {
            // A blank stored id counts as missing, so an empty or whitespace id is fetched again.
            return hmsInstanceId
        }

        // Try to retrieve the HmsInstanceId, fail silently if HMS is not available.
        hmsServiceManager.hmsInstanceId?.id
                ?.takeIf { it.isNotBlank() }
                ?.apply { this@HmsTokenStore.hmsInstanceId = this }

        // Returns the stored value, which stays empty if HMS gave no instance or a blank id.
        return hmsInstanceId
    }

    /**
     * Returns the saved hms Token or fetches it from server if unavailable
     */
    fun getOrFetchToken(): Single<String> {
        // An empty saved token triggers a network fetch; any non-empty token is reused without
        // checking it is still valid.
        return if (token.isNotEmpty()) Single.just(token) else fetchToken()
    }

    /**
     * Fetches the Hms token from the server and saves it.
     */
    fun fetchToken(): Single<String> {
        // Work runs on subscription, on whatever scheduler the caller chooses; exceptions become
        // onError instead of escaping.
        return Single.create { emitter ->
            try {
                val appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id")
                val hmsInstanceId = hmsServiceManager.hmsInstanceId
                        ?: throw BrimevioException("HmsInstanceId is not available")
                val pushToken = hmsInstanceId.getToken(appId, "HCM")

                if (pushToken != null) {
                    // The token is persisted before success is emitted, so subscribers can read it
                    // from the store.
                    token = pushToken
                    emitter.onSuccess(pushToken)
                } else {
                    throw BrimevioException("HmsInstanceId is not available")
                }

            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Fetches the current HMS token and compares it with the saved one.
     * If Hms token has changed, the new token will be saved and a new registration state
     * will be emitted.
     */
    fun refreshRegistrationState(): Single<RegistrationState> {
        // Unavailable HMS is persisted as UNAVAILABLE, pushed to observers and returned without
        // touching the token.
        if (!hmsServiceManager.isHmsAvailable) {
            DefaultLogger.d("HMS", "Hms is unavailable", "State" to "UNAVAILABLE")
            updateRegistrationState(RegistrationState.UNAVAILABLE)
            return Single.just(RegistrationState.UNAVAILABLE)
        }

        return Single.create<RegistrationState> { emitter ->
            try {
                val appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id")
                val hmsInstanceId = hmsServiceManager.hmsInstanceId

                val hmsToken = hmsInstanceId?.getToken(appId, "HCM")

                when {
                    // Checked first so an empty HMS reply never overwrites the saved token.
                    hmsToken.isNullOrEmpty() ->
                        // It should always return a HMS token
                        emitter.onError(HmsTokenException("Received Hms token was empty", null))
                    // A blank saved token means first registration; the new token is stored along
                    // with NEW_REGISTRATION.
                    token.isBlank() -> {
                        // Saved HMS token is empty for first time registration
                        DefaultLogger.newInfoEntry()
                            .message("HMS token obtained")
                            .tags("HMS")
                            .put("Token", hmsToken)
                            .level(LogLevel.DEBUG)
                            .log()
                        updateRegistrationState(RegistrationState.NEW_REGISTRATION, hmsToken)
                        emitter.onSuccess(RegistrationState.NEW_REGISTRATION)
                    }
                    hmsToken != token -> {
                        // Hms token has changed
                        DefaultLogger.w("HMS",
                                "The saved HMS token has been invalidated, using new token",
                                "Old Token" to token,
                                "New Token" to hmsToken)
                        updateRegistrationState(RegistrationState.NEW_REGISTRATION, hmsToken)
                        emitter.onSuccess(RegistrationState.NEW_REGISTRATION)
                    }
                    else -> {
                        // Hms token is unchanged
                        DefaultLogger.d("HMS", "Token state unchanged")
                        // Re-emits the stored state without changing it or pushing to the relay.
                        emitter.onSuccess(registrationState)
                    }
                }
            }
            catch (e: Exception) {
                // Gracefully handles the `SERVICE_NOT_AVAILABLE` exception
                if (e is IOException && e.message == "SERVICE_NOT_AVAILABLE") {
                    // A temporary service outage keeps the last known state instead of failing the
                    // caller.
                    emitter.onSuccess(registrationState)
                } else {
                    emitter.onError(
                        HmsTokenException("Request for Hms InstanceId and Token failed", e)
                    )
                }
            }
        }
    }

    fun observeRegistrationState(): Observable<RegistrationState> {
        // Deferred so the relay is seeded with the stored state at subscribe time, not at
        // construction.
        return Observable.defer {
            if (!registrationStateRelay.hasValue()) {
                registrationStateRelay.accept(registrationState)
            }
            return@defer registrationStateRelay
        }
    }
}
