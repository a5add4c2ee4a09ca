package co.brimevio.plus.messaging

import android.content.Context
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.JsonProvider
import java.util.concurrent.CopyOnWriteArrayList

/** Keeps the upstream messages until a courier has delivered them. */
class MessageStore(jsonProvider: JsonProvider, internalConfig: InternalConfig, context: Context) {
    private val messages = CopyOnWriteArrayList<Pair<UpstreamMessage, MessagePriority>>()

    fun add(message: UpstreamMessage, priority: MessagePriority) {
        messages.add(message to priority)
    }

    fun all(): List<Pair<UpstreamMessage, MessagePriority>> = messages
}
