/*
 * Turns push-service callbacks into queued tasks: each callback builds a small function object
 * that holds the handler and the callback's arguments, and passes it to Schedulers.enqueue. A
 * received message is converted into a downstream parcel and handed to the post office. Acks and
 * send errors are reported to the post office first and then published on the sender's
 * messageEvents relay, where a pending sendMessage picks them out by id. A token update asks the
 * token store to refresh its registration state.
 */
package co.brimevio.plus.hms

import co.brimevio.plus.ParcelDataConverter
import co.brimevio.plus.internal.BrimevioException
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.messaging.ParcelParseException
import co.brimevio.plus.utils.log.logger
import co.brimevio.plus.utils.rx.subscribeLogged
import com.huawei.hms.push.RemoteMessage
import com.huawei.hms.push.SendException
import javax.inject.Inject

class HmsServiceHandler @Inject internal constructor(private val tokenStore: HmsTokenStore, private val messageSender: HmsMessageSender) {

    /** The push service's callbacks (see HmsService), each run as its task on the SDK's thread. */
    fun onMessageReceived(message: RemoteMessage) = Schedulers.enqueue(MessageReceiveTask(this, message))

    /**
     * The messageId passed here is used unchanged as the parcel id by the ack task.
     */
    fun onMessageSent(messageId: String) = Schedulers.enqueue(MessageAckTask(this, messageId))

    fun onNewToken() = Schedulers.enqueue(TokenUpdateTask(this))

    fun onSendError(messageId: String, exception: Exception) = Schedulers.enqueue(SendFailureTask(this, messageId, exception))

    /**
     * Parses the received [message] into a downstream parcel and passes it
     * to the post office to be handled.
     */
    class MessageReceiveTask(private val handler: HmsServiceHandler,
                             private val message: RemoteMessage) : () -> Unit {
        // with() makes postOffice and the two lazily built adapters resolve on the handler's
        // HmsMessageSender, so the adapters are created the first time a message arrives.
        override fun invoke() = with(handler.messageSender) {
            val messageId = message.messageId
            val sentTime = message.sentTime
            val urgency = message.originalUrgency

            val data = message.dataOfMap

            /** Build the parcel JSON from the message data */
            val objectData = ParcelDataConverter.decodeJsonValues(data, anyAdapter)
            val normalizedData = ParcelDataConverter.normalizeValues(objectData, anyAdapter)
            // Parcel ids are prefixed to mark their courier; for example, an HMS message id of abc
            // becomes HMSID_abc in the parcel data.
            val parcelData = ParcelDataConverter.withMessageId(normalizedData, "HMSID_$messageId")
            // The data is serialized to JSON once, so the exact text that is parsed is also the
            // text that is logged.
            val parcelJson = anyAdapter.toJson(parcelData)

            /** Log this message with all its data */
            logger.debug("Messaging", "HMS", "HMS Parcel Received",
                    "Parcel" to parcelJson,
                    "Priority" to urgency,
                    "Sent Time" to sentTime,
                    "HMS Id" to messageId)

            // Both failure kinds are logged and yield null, so an unparseable message is dropped
            // and nothing is thrown out of the task.
            val parcel = try {
                // A null result from the adapter is turned into a NullPointerException, so the
                // second catch logs it in the same way as a parse error.
                parcelAdapter.fromJson(parcelJson) ?: throw NullPointerException()
            } catch (ex: ParcelParseException) {
                logger.error("Messaging", "HMS",
                        "Could not parse received downstream parcel", ex,
                        "Courier" to "HMS",
                        "Parcel" to parcelJson)
                null
            } catch (ex: NullPointerException) {
                logger.error("Messaging", "HMS",
                        "Downstream Parcel parsing returned null", ex,
                        "Courier" to "HMS",
                        "Message" to parcelJson)
                null
            }
            if (parcel != null) {
                postOffice.onParcelReceived(parcel)
            }
        }
    }

    /**
     * The single id serves as the parcel id for the post office and as the messageId of the relay
     * event.
     */
    class MessageAckTask(private val handler: HmsServiceHandler,
                         private val parcelId: String) : () -> Unit {
        override fun invoke() = with(handler.messageSender) {
            // The post office is told first, then the relay; the relay event completes the
            // sendMessage whose MessageMatcher finds this id equal to its RemoteMessage's
            // messageId.
            postOffice.onParcelAcked(parcelId, "hms")
            messageEvents.accept(MessageAckEvent(parcelId))
        }
    }

    /**
     * This task is run when HMS reports a token update for this device.
     */
    class TokenUpdateTask(private val handler: HmsServiceHandler) : () -> Unit {
        override fun invoke(): Unit = with(handler.tokenStore) {
            logger.trace("HMS", "HMS token update event received")
            // The refresh is started through subscribeLogged, and the task keeps no handle to it.
            refreshRegistrationState().subscribeLogged("HMS")
        }
    }

    class SendFailureTask(private val handler: HmsServiceHandler,
                          private val parcelId: String,
                          private val exception: Exception?) : () -> Unit {
        override fun invoke() = with(handler.messageSender) {
            // A size error is mapped to HmsParcelTooBigException; a null exception becomes a
            // generic BrimevioException so the failure still carries a cause.
            val ex = when {
                // Only a SendException with ERROR_SIZE is wrapped; a SendException with any other
                // code passes through unchanged.
                exception is SendException &&
                        exception.errorCode == SendException.ERROR_SIZE -> HmsParcelTooBigException("HMS message is too big, unable to send", exception)
                exception == null -> BrimevioException("Failed to send parcel with no error")
                else -> exception
            }

            postOffice.onParcelFailed(parcelId, "hms", ex)
            // MessageErrorRethrower throws the cause of a failure event, so the sendMessage
            // waiting on this id fails with ex, the mapped exception, and not with the raw one.
            messageEvents.accept(MessageFailureEvent(parcelId, ex))
        }
    }
}
