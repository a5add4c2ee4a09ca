package co.brimevio.plus.di

import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.messaging.MessagingClient
import co.brimevio.plus.messaging.Parcel
import co.brimevio.plus.messaging.ParcelSendException
import co.brimevio.plus.messaging.PostOffice

/**
 * Hands parcels to the courier that sends. A courier's ack reaches the post office from the
 * courier ([PostOffice.onParcelAcked]); a failed send is reported to it here as well.
 */
class UpstreamSender(private val postOffice: PostOffice, private val messagingClient: MessagingClient,
                     private val jsonProvider: JsonProvider) {
    val adapter by lazy { jsonProvider.adapterForClass(Parcel::class.java) }

    fun send(parcel: Parcel) {
        val courier = messagingClient.sendCourier()
                ?: return postOffice.onParcelFailed(parcel.id, "none", ParcelSendException("No courier to send with"))
        courier.send(parcel).subscribe({}, { postOffice.onParcelFailed(parcel.id, courier.name, it) })
    }
}
