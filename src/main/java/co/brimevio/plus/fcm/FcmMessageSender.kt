package co.brimevio.plus.fcm

import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.messaging.DownstreamParcel
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.rx.Relay
import com.google.firebase.messaging.RemoteMessage
import dagger.internal.Factory
import io.reactivex.Completable
import javax.inject.Provider

/**
 * Sends push messages through FCM and holds what the FCM handlers share: the post office and the
 * parcel adapters.
 */
class FcmMessageSender(val postOffice: PostOffice,
                       private val jsonProvider: JsonProvider,
                       private val serviceManager: FcmServiceManager) {
    /** Send results for the senders waiting on them: a message id, with its error when it failed. */
    val messageEvents: Relay<Pair<String, Exception?>> = Relay.create()

    val parcelAdapter by lazy { jsonProvider.adapterForClass(DownstreamParcel::class.java) }
    val anyAdapter by lazy { jsonProvider.adapterForClass(Any::class.java) }

    /**
     * Sends the message through FCM and completes when FCM acks it, or fails with the error FCM
     * reports.
     */
    fun sendMessage(message: RemoteMessage): Completable = messageEvents
            .filter { it.first == message.messageId }
            .firstOrError()
            .flatMapCompletable { (_, error) -> if (error == null) Completable.complete() else Completable.error(error) }
            .doOnSubscribe { serviceManager.firebaseMessaging?.send(message) }
}

class FcmMessageSender_Factory(private val postOffice: Provider<PostOffice>,
                               private val jsonProvider: Provider<JsonProvider>,
                               private val serviceManager: Provider<FcmServiceManager>) : Factory<FcmMessageSender> {
    override fun get() = FcmMessageSender(postOffice.get(), jsonProvider.get(), serviceManager.get())
}
