package co.brimevio.plus.messaging

import co.brimevio.plus.BrimevioLifecycle
import co.brimevio.plus.di.ParcelStamper
import co.brimevio.plus.di.RawDownstreamMessage
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.internal.task.TaskScheduler
import co.brimevio.plus.utils.log.DefaultLogger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's messaging hub. Modules register handlers for downstream message types here, and post
 * upstream messages; the couriers report what they receive and deliver.
 *
 * Upstream messages are held until [flushMessageBuffer], which the start calls once every module
 * has started.
 */
class PostOffice(private val taskScheduler: TaskScheduler,
                 private val messageStore: MessageStore,
                 val parcelStamper: ParcelStamper,
                 private val jsonProvider: JsonProvider,
                 private val internalConfig: InternalConfig,
                 private val brimevioLifecycle: BrimevioLifecycle) {

    private class Registration<T>(val type: MessageType<T>,
                                  val handler: (T) -> Unit,
                                  val failureHandler: ((Map<String, Any?>) -> Unit)?)

    private val registrations = CopyOnWriteArrayList<Registration<*>>()
    private val buffer = mutableListOf<Pair<UpstreamMessage, MessagePriority>>()
    @Volatile private var isFlushed = false

    /** The stage of the send chain that stamps each parcel. */
    class StampingStage(val postOffice: PostOffice)

    fun <T> registerHandler(messageType: MessageType<T>, handler: (T) -> Unit) {
        registrations.add(Registration(messageType, handler, null))
    }

    /** Like [registerHandler]; a message of the type that can't be read goes to [failureHandler]. */
    fun <T> registerHandlerWithFailure(messageType: MessageType<T>, handler: (T) -> Unit,
                                       failureHandler: (Map<String, Any?>) -> Unit) {
        registrations.add(Registration(messageType, handler, failureHandler))
    }

    fun send(message: UpstreamMessage) = post(message, MessagePriority.SOON)

    fun post(message: UpstreamMessage, priority: MessagePriority) {
        synchronized(buffer) {
            if (isFlushed) messageStore.add(message, priority) else buffer.add(message to priority)
        }
    }

    /** The start is over: the buffered messages, and those posted from now on, go to the store. */
    fun flushMessageBuffer() {
        synchronized(buffer) {
            isFlushed = true
            buffer.forEach { (message, priority) -> messageStore.add(message, priority) }
            buffer.clear()
        }
    }

    /** Hands each message of the parcel to the handlers registered for its type. */
    fun onParcelReceived(parcel: DownstreamParcel) {
        parcel.messages.forEach { message ->
            registrations.filter { it.type.type == message.type }.forEach { deliver(it, message) }
        }
    }

    private fun <T> deliver(registration: Registration<T>, message: RawDownstreamMessage) {
        val parsed = try {
            registration.type.adapterFactory(jsonProvider.moshi).fromJsonValue(message.rawData)
        } catch (e: Exception) {
            DefaultLogger.warn("Messaging", "Could not read downstream message", e,
                    "Id" to message.messageId, "Type" to message.type)
            null
        }
        if (parsed != null) registration.handler(parsed)
        else registration.failureHandler?.invoke(mapOf("message_id" to message.messageId, "type" to message.type,
                "data" to message.rawData))
    }

    fun onParcelAcked(parcelId: String, courier: String) {
        DefaultLogger.debug("Messaging", "Parcel delivered", "Id" to parcelId, "Courier" to courier)
    }

    fun onParcelFailed(parcelId: String, courier: String, error: Throwable) {
        DefaultLogger.warn("Messaging", "Parcel not delivered", error, "Id" to parcelId, "Courier" to courier)
    }
}
