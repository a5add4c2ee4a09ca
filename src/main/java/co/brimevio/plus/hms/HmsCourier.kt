/*
 * Sends parcels upstream through HMS push, manages topic subscriptions, and reports registration
 * and token state kept by HmsTokenStore. A send checks HMS availability, flattens the parcel into
 * a string-to-string data map in makeHmsMessage, then hands the built RemoteMessage to
 * HmsMessageSender. Registration sync relies on call order: startRegistrationSync sets
 * REGISTRATION_SYNCING, and handleRegistrationSyncResult promotes only that state to
 * REGISTRATION_SYNCED. Every other state is logged and left unchanged.
 */
package co.brimevio.plus.hms

import android.content.Context
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.messaging.Courier
import co.brimevio.plus.messaging.Parcel
import co.brimevio.plus.messaging.ParcelSendException
import co.brimevio.plus.messaging.RegistrationState
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.rx.safeSingleFromCallable
import co.brimevio.plus.hms.location.AdvertisingIdSource
import co.brimevio.plus.hms.location.OaidFallback
import com.huawei.hms.push.RemoteMessage
import com.squareup.moshi.JsonAdapter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

internal class HmsCourier(private val hmsServiceManager: HmsServiceManager,
                          private val messageSender: HmsMessageSender,
                          private val hmsTokenStore: HmsTokenStore,
                          hmsManifest: HmsManifest,
                          private val jsonProvider: JsonProvider) : Courier {
    /** Taken at each send, so the messages of modules started after this one are serialized too. */
    private val parcelAdapter: JsonAdapter<Parcel>
        get() = jsonProvider.adapterForClass(Parcel::class.java)

    /**
     * Keeps nulls inside nested maps and lists as JSON null, so {"a": null} is written as
     * {"a":null} rather than {}.
     */
    private val anyAdapter: JsonAdapter<Any> =
            jsonProvider.adapterForClass(Any::class.java)
                    .serializeNulls()

    override val name: String = "hms"
    override val priority: Int = 650

    /**
     * Availability is checked inside the callable, so an uninitialized HMS arrives as a
     * ParcelSendException error of the Completable instead of being thrown when send is called.
     */
    override fun send(parcel: Parcel): Completable {
        return safeSingleFromCallable {
            if (hmsServiceManager.isHmsAvailable) {
                makeHmsMessage(parcel)
            } else throw ParcelSendException("HMS services have not been initialized")
        }
                .flatMapCompletable { message: RemoteMessage ->
                    messageSender.sendMessage(message)
                }
    }

    override fun subscribe(topic: String): Completable {
        if (!hmsServiceManager.isHmsAvailable) {
            return Completable.error(HmsSubscriptionException("Cannot subscribe HMS to topic, HMS has not been initialized", null))
        }
        // Strips the "/topics/" prefix, so "/topics/news" becomes "news" and "news" stays as it
        // is.
        val topicKey = if (topic.startsWith("/topics/")) topic.removePrefix("/topics/") else topic
        // Bridges the HMS task listener into Rx. When hmsMessaging is null, no task exists, so the
        // elvis branch emits the "not available" error.
        return Completable.create { completable ->
            val task = hmsServiceManager.hmsMessaging?.subscribe(topicKey)
            task?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    completable.onComplete()
                } else {
                    // Carries the task's own exception as the cause.
                    completable.onError(HmsSubscriptionException("Subscribing HMS to topic failed", task.exception))
                }
            } ?: completable.onError(HmsSubscriptionException("Subscribing HMS to topic failed. HMS is not available", null))
        }.subscribeOn(Schedulers.ioThread())
                .doOnSubscribe {
                    // Logs the stripped topic key, not the topic string passed in.
                    DefaultLogger.t("Topic", "HMS", "Subscribing to topic $topicKey on Hms courier")
                }
    }

    /**
     * Mirrors subscribe, with the same availability check, prefix stripping and null-task
     * handling.
     */
    override fun unsubscribe(topic: String): Completable {

        if (!hmsServiceManager.isHmsAvailable) {
            return Completable.error(HmsSubscriptionException("Cannot unsubscribe HMS from topic, HMS has not been initialized", null))
        }
        val topicKey = if (topic.startsWith("/topics/")) topic.removePrefix("/topics/") else topic
        return Completable.create { completable ->
            val task = hmsServiceManager.hmsMessaging?.unsubscribe(topicKey)
            task?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    completable.onComplete()
                } else {
                    completable.onError(HmsSubscriptionException("Unsubscribing Hms from topic failed", task.exception))
                }
            } ?: completable.onError(HmsSubscriptionException("Unsubscribing Hms from topic failed. Hms is not available", null))
        }.subscribeOn(Schedulers.ioThread())
                .doOnSubscribe {
                    DefaultLogger.t("Topic", "HMS", "Unsubscribing from topic $topicKey on Hms courier")
                }
    }

    override val registrationState: RegistrationState
        get() = hmsTokenStore.registrationState

    override val registrationStateObservable: Observable<RegistrationState>
        get() = hmsTokenStore.observeRegistrationState()

    /**
     * Unlike registrationState, this goes back to the token store to refresh the state rather than
     * reading the current value.
     */
    override val registrationStateSingle: Single<RegistrationState>
        get() = hmsTokenStore.refreshRegistrationState()

    /**
     * Must come before handleRegistrationSyncResult. Otherwise that method finds no
     * REGISTRATION_SYNCING state and only logs a warning.
     */
    override fun startRegistrationSync() {
        hmsTokenStore.updateRegistrationState(RegistrationState.REGISTRATION_SYNCING)
    }

    /**
     * Only REGISTRATION_SYNCING changes state. NOT_REGISTERED, NEW_REGISTRATION,
     * REGISTRATION_SYNCED and UNAVAILABLE are just logged.
     */
    override fun handleRegistrationSyncResult() {
        when (hmsTokenStore.registrationState) {
            RegistrationState.NOT_REGISTERED -> {
                DefaultLogger.w("HMS", "Registration", "HMS token sync was successful but no HMS token exists. The token was probably invalidated")
            }
            RegistrationState.NEW_REGISTRATION -> {
                DefaultLogger.w("HMS", "Registration", "HMS token sync was successful but new HMS token has been generated. Will need to register again")
            }
            RegistrationState.REGISTRATION_SYNCED -> {
                DefaultLogger.w("HMS", "Registration", "HMS token sync was successful but registration has already been performed")
            }
            RegistrationState.REGISTRATION_SYNCING -> {
                DefaultLogger.t("HMS", "Registration", "HMS token sync successful")
                hmsTokenStore.updateRegistrationState(RegistrationState.REGISTRATION_SYNCED)
            }
            RegistrationState.UNAVAILABLE -> {
                DefaultLogger.w("HMS", "Registration", "HMS token sync successful message received but HMS is unavailable.")
            }
        }
    }

    /**
     * Always an empty map for this courier.
     */
    override val extraInfo: Single<Map<String, Any?>>
        get() = Single.just(emptyMap())

    override val tokenInfo: Single<Map<String, Any?>>
        get() {
            // A failed token fetch becomes an empty token, so the result is still a map such as
            // {"token": "", "instance_id": …}. The instance id is resolved on the cpu thread after
            // observeOn.
            return hmsTokenStore.getOrFetchToken()
                    .onErrorReturn { "" }
                    .subscribeOn(Schedulers.ioThread())
                    .observeOn(Schedulers.cpuThread())
                    .map { token ->
                        mapOf(
                                "token" to token,
                                "instance_id" to hmsTokenStore.resolveInstanceId()
                        )
                    }

        }

    /**
     * If AdvertisingIdSource emits an error, OaidFallback supplies the value instead.
     */
    override fun fetchAdvertisingId(context: Context): Single<String> {
        return Single
                .create(AdvertisingIdSource(context))
                .onErrorReturn(OaidFallback)
    }


    private fun makeHmsMessage(parcel: Parcel): RemoteMessage {

        val senderId = "push.hcm.upstream"
        val remoteMessageBuilder = RemoteMessage.Builder(senderId)

        // The parcel id doubles as the HMS message id, so onMessageSent and onSendError callbacks
        // report that same id.
        remoteMessageBuilder.setMessageId(parcel.id)
        remoteMessageBuilder.setTtl(10)

        // The cast assumes the parcel serializes to a JSON object.
        val map = parcelAdapter.toJsonValue(parcel) as Map<*, *>

        // Flattens one level, because HMS data entries are strings. Nested maps and lists become
        // JSON text, and other values use toString. For example, {"type":"x","body":{"a":"b"}}
        // gives "type" → "x" and "body" → "{\"a\":\"b\"}".
        for ((key, value) in map) {
            val value = when (value) {
                is Map<*, *> -> anyAdapter.toJson(value)
                is List<*> -> anyAdapter.toJson(value)
                else -> value.toString()
            }
            remoteMessageBuilder.addData(key.toString(), value)
        }

        return remoteMessageBuilder.build()
    }

    override fun toString(): String {
        return "HMS Courier"
    }

    /**
     * The cause is null when no task was obtained.
     */
    class HmsSubscriptionException(message: String, cause: Throwable?) : Exception(message, cause)
}
