package co.brimevio.plus.di

import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.messaging.MessagingClient
import co.brimevio.plus.messaging.Parcel
import co.brimevio.plus.messaging.PostOffice

/** Hands parcels to the courier that sends. */
class UpstreamSender(private val postOffice: PostOffice, private val messagingClient: MessagingClient,
                     private val jsonProvider: JsonProvider) {
    val adapter by lazy { jsonProvider.adapterForClass(Parcel::class.java) }
}

/** The task that sends parcels, as the send chain's stages name it. */
typealias ParcelSendTask = co.brimevio.plus.tasks.UpstreamSenderTask
