package co.brimevio.plus.hms

import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.messaging.DownstreamParcel
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.rx.Relay
import com.huawei.hms.push.RemoteMessage
import io.reactivex.Completable

class HmsMessageSender internal constructor(val postOffice: PostOffice,
                                         private val jsonProvider: JsonProvider,
                                         val hmsServiceManager: HmsServiceManager) {

    /**
     * Relay for passing message events (acks and failures) to the senders
     * waiting on them.
     */
    val messageEvents: Relay<HmsMessageEvent> = Relay.create()

    /**
     * Adapters are built lazily on first use and then reused for every message.
     */
    val parcelAdapter by lazy {
        jsonProvider.adapterForClass(DownstreamParcel::class.java)
    }
    val anyAdapter by lazy {
        jsonProvider.adapterForClass(Any::class.java)
    }

    /**
     * Sends the message through HMS and completes when the push service acks it, or fails with
     * the error it reports.
     */
    fun sendMessage(message: RemoteMessage): Completable = messageEvents
            .filter(MessageMatcher(message))
            .doOnNext(MessageErrorRethrower)
            .firstOrError()
            .ignoreElement()
            .doOnSubscribe(MessageSender(this, message))
}
