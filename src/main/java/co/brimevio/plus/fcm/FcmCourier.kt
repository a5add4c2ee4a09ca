/*
 * Sends parcels and manages topic subscriptions over Firebase Cloud Messaging, and exposes the
 * token store's registration state as the courier's state. send turns the parcel's JSON form into
 * a RemoteMessage and hands it to FcmMessageSender, which completes once the FCM callbacks report
 * that message id. Topic calls wrap FirebaseMessaging tasks in Completables on the io scheduler.
 * Registration sync needs startRegistrationSync before handleRegistrationSyncResult, since only
 * the SYNCING state set by the first is moved to SYNCED by the second.
 */
package co.brimevio.plus.fcm

import android.content.Context
import co.brimevio.plus.fcm.location.AdvertisingIdFallback
import co.brimevio.plus.fcm.location.AdvertisingIdFetcher
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.messaging.Courier
import co.brimevio.plus.messaging.Parcel
import co.brimevio.plus.messaging.ParcelSendException
import co.brimevio.plus.messaging.RegistrationState
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.rx.safeSingleFromCallable
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import dagger.internal.Factory
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Provider

/**
 * Courier backed by Firebase Cloud Messaging. Every outgoing call fails with an error when FCM is
 * not available, instead of queuing work.
 */
class FcmCourier(private val fcmServiceManager: FcmServiceManager,
                 private val messageSender: FcmMessageSender,
                 private val tokenStore: FcmTokenStore,
                 private val fcmManifest: FcmManifest,
                 private val jsonProvider: JsonProvider) : Courier {
    /** Taken at each send, so the messages of modules started after this one are serialized too. */
    private val parcelAdapter get() = jsonProvider.adapterForClass(Parcel::class.java)
    /**
     * serializeNulls writes null entries inside nested maps and lists as JSON nulls when they are
     * put into message data.
     */
    private val anyAdapter = jsonProvider.adapterForClass(Any::class.java).serializeNulls()

    override val name: String = "fcm"
    override val priority: Int = 700

    /**
     * The message is built only on subscription. When FCM is unavailable, the ParcelSendException
     * ends the chain before flatMapCompletable, so nothing reaches the sender.
     */
    override fun send(parcel: Parcel): Completable = safeSingleFromCallable {
        if (fcmServiceManager.isFcmAvailable) makeFcmMessage(parcel)
        else throw ParcelSendException("FCM services have not been initialized")
    }.flatMapCompletable { messageSender.sendMessage(it) }

    /**
     * The lambda runs with the FirebaseMessaging instance as receiver and gets the topic key
     * without its prefix.
     */
    override fun subscribe(topic: String) = topicCall("Subscribing to", topic) { subscribeToTopic(it) }

    override fun unsubscribe(topic: String) = topicCall("Unsubscribing from", topic) { unsubscribeFromTopic(it) }

    /** Runs a topic call on the topic without a leading "/topics/"; its failure is an FcmSubscriptionException. */
    private fun topicCall(action: String, topic: String, call: FirebaseMessaging.(String) -> Task<Void>): Completable {
        // Example: both "/topics/news" and "news" become the key "news".
        val topicKey = topic.removePrefix("/topics/")
        // With no Firebase handle the Completable fails at once with an FcmSubscriptionException
        // whose cause is null; the call is not queued for later.
        return Completable.create { emitter ->
            val fcm = fcmServiceManager.firebaseMessaging
                    ?: return@create emitter.onError(FcmSubscriptionException("$action topic failed. FCM is not available", null))
            // The Task's listener completes or fails the emitter, and the task's own exception
            // becomes the failure's cause.
            fcm.call(topicKey).addOnCompleteListener { task ->
                if (task.isSuccessful) emitter.onComplete()
                else emitter.onError(FcmSubscriptionException("$action topic failed", task.exception))
            }
        }.subscribeOn(Schedulers.ioThread())
                .doOnSubscribe { DefaultLogger.t("Topic", "FCM", "$action topic $topicKey on Fcm courier") }
    }

    /**
     * All three delegate to the token store. registrationStateSingle is rebuilt on each read and
     * compares FCM's current token with the saved one, which may save a new token; the other two
     * only read or observe.
     */
    override val registrationState: RegistrationState
        get() = tokenStore.registrationState

    override val registrationStateObservable: Observable<RegistrationState>
        get() = tokenStore.observeRegistrationState()

    override val registrationStateSingle: Single<RegistrationState>
        get() = tokenStore.refreshRegistrationState()

    override fun startRegistrationSync() {
        // Marks a sync as in flight, the one state that handleRegistrationSyncResult advances.
        tokenStore.updateRegistrationState(RegistrationState.REGISTRATION_SYNCING)
    }

    /** Only the SYNCING state advances, to SYNCED; any other state is only logged. */
    override fun handleRegistrationSyncResult() {
        val state = tokenStore.registrationState
        if (state == RegistrationState.REGISTRATION_SYNCING) {
            tokenStore.updateRegistrationState(RegistrationState.REGISTRATION_SYNCED)
        } else {
            DefaultLogger.w("FCM", "Registration", "FCM token sync successful message received in state $state")
        }
    }

    override val extraInfo: Single<Map<String, Any?>>
        get() = Single.just(emptyMap())

    /**
     * Uses the saved token when one exists; a failed fetch yields the map token="" rather than an
     * error.
     */
    override val tokenInfo: Single<Map<String, Any?>>
        get() = tokenStore.getOrFetchToken()
                .onErrorReturn { "" }
                .subscribeOn(Schedulers.ioThread())
                .map { token -> mapOf("token" to token) }

    /**
     * Errors from the advertising id lookup are handed to AdvertisingIdFallback to produce the
     * emitted value.
     */
    override fun fetchAdvertisingId(context: Context): Single<String> =
            Single.create(AdvertisingIdFetcher(context)).onErrorReturn(AdvertisingIdFallback)

    /** The parcel as an upstream message: its fields as strings, nested maps and lists as JSON. */
    private fun makeFcmMessage(parcel: Parcel): RemoteMessage {
        // Upstream messages go to "<sender id>@fcm.googleapis.com". The parcel id becomes the FCM
        // message id, which FcmMessageSender uses to match the send result. The time to live is 10
        // seconds.
        val builder = RemoteMessage.Builder("${fcmManifest.getSenderId()}@fcm.googleapis.com")
                .setMessageId(parcel.id)
                .setTtl(10)
        // The parcel's JSON value is cast to a map, and each top-level entry becomes one data
        // field. A non-map value would throw inside the callable and fail the send.
        for ((key, value) in parcelAdapter.toJsonValue(parcel) as Map<*, *>) {
            // Example: {"id":"a1","payload":{"k":"v"}} gives the data id=a1 and payload={"k":"v"};
            // scalars are sent through toString.
            builder.addData(key.toString(), if (value is Map<*, *> || value is List<*>) anyAdapter.toJson(value) else value.toString())
        }
        return builder.build()
    }

    override fun toString() = "FCM Courier"

    /**
     * The cause is the failed Task's exception, or null when FCM was unavailable.
     */
    class FcmSubscriptionException(message: String, cause: Throwable?) : Exception(message, cause)
}

class FcmCourier_Factory(private val fcmServiceManager: Provider<FcmServiceManager>,
                         private val messageSender: Provider<FcmMessageSender>,
                         private val tokenStore: Provider<FcmTokenStore>,
                         private val fcmManifest: Provider<FcmManifest>,
                         private val jsonProvider: Provider<JsonProvider>) : Factory<FcmCourier> {
    /**
     * Each get builds a new FcmCourier, reading every provider once.
     */
    override fun get() = FcmCourier(fcmServiceManager.get(), messageSender.get(), tokenStore.get(), fcmManifest.get(), jsonProvider.get())
}
