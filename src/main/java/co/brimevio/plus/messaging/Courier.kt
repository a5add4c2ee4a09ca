package co.brimevio.plus.messaging

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * A push transport (HMS, FCM): it sends parcels upstream, receives downstream ones and registers
 * the device's push token. Modules register theirs with [MessagingClient].
 */
interface Courier {
    val name: String
    /** The courier with the highest priority sends. */
    val priority: Int

    fun send(parcel: Parcel): Completable
    fun subscribe(topic: String): Completable
    fun unsubscribe(topic: String): Completable

    val registrationState: RegistrationState
    val registrationStateObservable: Observable<RegistrationState>
    val registrationStateSingle: Single<RegistrationState>
    fun startRegistrationSync()
    /** The server has confirmed the registration the courier synced. */
    fun handleRegistrationSyncResult()

    val extraInfo: Single<Map<String, Any?>>
    val tokenInfo: Single<Map<String, Any?>>
    fun fetchAdvertisingId(context: Context): Single<String>
}
