package co.brimevio.plus.messaging

import co.brimevio.plus.BrimevioLifecycle
import co.brimevio.plus.di.ParcelStamper
import co.brimevio.plus.di.RawDownstreamMessage
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.internal.task.TaskScheduler
import co.brimevio.plus.tasks.UpstreamSenderTask
import co.brimevio.plus.utils.ClockProvider
import co.brimevio.plus.utils.Duration
import co.brimevio.plus.utils.IdGenerator
import co.brimevio.plus.utils.TimeUtils
import co.brimevio.plus.utils.log.DefaultLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's messaging hub. Modules register handlers for downstream message types here, and post
 * upstream messages; the couriers report what they receive and deliver.
 *
 * Upstream messages are held until [flushMessageBuffer], which the start calls once every module
 * has started. From then on each message is stored and sent as its [MessagePriority] says, with
 * the other stored messages, until the courier acks the parcel that carried it. A failed parcel is
 * sent again later; one too big for the courier is split in two, and a single message too big is
 * dropped.
 */
class PostOffice(private val taskScheduler: TaskScheduler,
                 private val messageStore: MessageStore,
                 val parcelStamper: ParcelStamper,
                 private val jsonProvider: JsonProvider,
                 val internalConfig: InternalConfig,
                 private val brimevioLifecycle: BrimevioLifecycle) {

    private class Registration<T>(val type: MessageType<T>,
                                  val handler: (T) -> Unit,
                                  val failureHandler: ((Map<String, Any?>) -> Unit)?)

    private val registrations = CopyOnWriteArrayList<Registration<*>>()
    private val rawHandlers = CopyOnWriteArrayList<Pair<Int, (RawDownstreamMessage) -> Unit>>()
    private val buffer = mutableListOf<Pair<UpstreamMessage, MessagePriority>>()
    @Volatile private var isFlushed = false
    /** The parcels handed to a courier and not yet acked, by id. */
    private val inFlight = ConcurrentHashMap<String, Parcel>()
    /** When the next send is due, 0 when none is. */
    private var sendAt = 0L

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

    /** A handler that takes the messages of [type] as they came. */
    fun registerRawHandler(type: Int, handler: (RawDownstreamMessage) -> Unit) {
        rawHandlers.add(type to handler)
    }

    fun send(message: UpstreamMessage) = post(message, MessagePriority.BUFFER)

    fun post(message: UpstreamMessage, priority: MessagePriority) {
        synchronized(buffer) {
            if (!isFlushed) {
                buffer.add(message to priority)
                return
            }
        }
        messageStore.add(message)
        scheduleSend(priority.delay)
    }

    /** The start is over: the buffered messages, and those posted from now on, are sent. */
    fun flushMessageBuffer() {
        val buffered = synchronized(buffer) {
            isFlushed = true
            buffer.toList().also { buffer.clear() }
        }
        buffered.forEach { (message, priority) -> post(message, priority) }
        if (messageStore.all().isNotEmpty()) scheduleSend(MessagePriority.SOON.delay)
    }

    @Synchronized
    private fun scheduleSend(delay: Duration) {
        val at = ClockProvider.currentTimeMillis() + delay.millis
        if (sendAt in 1..at) return
        sendAt = at
        taskScheduler.scheduleTask(UpstreamSenderTask.Options, delay)
    }

    /** A parcel of the stored messages that are not on their way yet; none when there are none. */
    @Synchronized
    fun nextParcel(): Parcel? {
        sendAt = 0
        val sending = inFlight.values.flatMap { it.messages }.toSet()
        val messages = messageStore.all().filter { it !in sending }
        return if (messages.isEmpty()) null else Parcel(IdGenerator.generateId(16), messages).also { inFlight[it.id] = it }
    }

    /** Hands each message of the parcel to the handlers registered for its type. */
    fun onParcelReceived(parcel: DownstreamParcel) {
        parcel.messages.forEach { message ->
            registrations.filter { it.type.type == message.type }.forEach { deliver(it, message) }
            rawHandlers.filter { it.first == message.type }.forEach { it.second(message) }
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

    /** The courier delivered the parcel: its messages leave the store. */
    fun onParcelAcked(parcelId: String, courier: String) {
        val parcel = inFlight.remove(parcelId) ?: return
        messageStore.remove(parcel.messages)
        DefaultLogger.debug("Messaging", "Parcel delivered", "Id" to parcelId, "Courier" to courier)
    }

    fun onParcelFailed(parcelId: String, courier: String, error: Throwable) {
        val parcel = inFlight.remove(parcelId) ?: return
        DefaultLogger.warn("Messaging", "Parcel not delivered", error, "Id" to parcelId, "Courier" to courier)
        when {
            error !is ParcelTooBigException -> scheduleSend(RETRY_DELAY)
            parcel.messages.size == 1 -> messageStore.remove(parcel.messages)
            else -> parcel.messages.chunked((parcel.messages.size + 1) / 2)
                    .map { Parcel(IdGenerator.generateId(16), it).also { half -> inFlight[half.id] = half } }
                    .let { UpstreamSenderTask.Options.newTask().send(it) }
        }
    }

    companion object {
        private val RETRY_DELAY = TimeUtils.seconds(30)
    }
}
