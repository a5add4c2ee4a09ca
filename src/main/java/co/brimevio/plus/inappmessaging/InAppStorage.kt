package co.brimevio.plus.inappmessaging

import android.content.Context
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.internal.JsonProvider

/**
 * The received messages that wait for their event, each kept by its id as its JSON in the app's
 * preferences, so they and their impression counts outlive the process.
 */
class InAppStorage(context: Context, private val jsonProvider: JsonProvider) {
    private val preferences = context.getSharedPreferences("brimevio_piam", Context.MODE_PRIVATE)
    private val adapter get() = jsonProvider.adapterForClass(PiamMessage::class.java)

    fun all(): List<PiamMessage> = preferences.all.values.mapNotNull { adapter.fromJson(it as String) }

    /** Stores the message, in place of the one with its id. */
    fun save(message: PiamMessage) = preferences.edit().putString(message.messageId, adapter.toJson(message)).apply()

    fun contains(messageId: String) = preferences.contains(messageId)

    fun removeMessage(messageId: String) = preferences.edit().remove(messageId).apply()
}
