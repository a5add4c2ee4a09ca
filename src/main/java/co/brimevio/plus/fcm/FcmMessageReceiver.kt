/*
 * Bridges FCM service callbacks to the post office and to FcmMessageSender's result relay, each
 * callback queued through Schedulers.enqueue. Received data is turned into a DownstreamParcel with
 * the sender's JSON adapters. Sent and error callbacks first ack or fail the parcel, then publish
 * the id with its error, which completes or fails a waiting sendMessage. A new-token callback
 * re-runs the token store's registration check.
 */
package co.brimevio.plus.fcm

import co.brimevio.plus.ParcelDataConverter
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.messaging.ParcelParseException
import co.brimevio.plus.messaging.ParcelTooBigException
import co.brimevio.plus.utils.log.logger
import co.brimevio.plus.utils.rx.subscribeLogged
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.messaging.SendException
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Handles the FCM service's callbacks (see FcmService), each on the SDK's thread.
 */
class FcmMessageReceiver(private val tokenStore: FcmTokenStore,
                         private val messageSender: FcmMessageSender) {

    /** Turns the message's data into a downstream parcel for the post office; a bad one is logged and dropped. */
    fun onMessageReceived(message: RemoteMessage) = Schedulers.enqueue {
        with(messageSender) {
            // Values in the data are decoded from JSON and normalized before the FCM message id is
            // added to the map.
            val data = ParcelDataConverter.normalizeValues(ParcelDataConverter.decodeJsonValues(message.data, anyAdapter), anyAdapter)
            val parcelJson = anyAdapter.toJson(ParcelDataConverter.withMessageId(data, message.messageId))
            logger.debug("Messaging", "FCM", "FCM Parcel Received",
                    "Parcel" to parcelJson, "Sent Time" to message.sentTime, "FCM Id" to message.messageId)
            // Only ParcelParseException is caught. A null parse result is thrown as one, so both
            // cases log and drop the parcel the same way.
            val parcel = try {
                parcelAdapter.fromJson(parcelJson) ?: throw ParcelParseException("Downstream Parcel parsing returned null")
            } catch (ex: ParcelParseException) {
                logger.error("Messaging", "FCM", "Could not parse received downstream parcel", ex,
                        "Courier" to "FCM", "Parcel" to parcelJson)
                null
            }
            parcel?.let { postOffice.onParcelReceived(it) }
        }
    }

    fun onMessageSent(messageId: String) = Schedulers.enqueue {
        // The post office is told first, then the waiting sender. Both use the FCM message id,
        // which is the parcel id set when sending.
        messageSender.postOffice.onParcelAcked(messageId, "fcm")
        messageSender.messageEvents.accept(messageId to null)
    }

    fun onNewToken() = Schedulers.enqueue {
        logger.trace("FCM", "FCM token update event received")
        // The new token itself is not passed along; the store fetches FCM's token again and
        // compares it with the saved one.
        tokenStore.refreshRegistrationState().subscribeLogged("FCM")
    }

    fun onSendError(messageId: String, exception: Exception) = Schedulers.enqueue {
        // Only a SendException with the size error is rewrapped, as a ParcelTooBigException; every
        // other exception passes through unchanged.
        val ex = if (exception is SendException && exception.errorCode == SendException.ERROR_SIZE) {
            ParcelTooBigException("FCM message is too big, unable to send", exception)
        } else exception
        messageSender.postOffice.onParcelFailed(messageId, "fcm", ex)
        messageSender.messageEvents.accept(messageId to ex)
    }
}

class FcmMessageReceiver_Factory(private val tokenStore: Provider<FcmTokenStore>,
                                 private val messageSender: Provider<FcmMessageSender>) : Factory<FcmMessageReceiver> {
    override fun get() = FcmMessageReceiver(tokenStore.get(), messageSender.get())
}
