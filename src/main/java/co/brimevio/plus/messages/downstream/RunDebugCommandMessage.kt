package co.brimevio.plus.messages.downstream

import co.brimevio.plus.messaging.MapMessageType

/** A debug command the server asks the SDK to run, with the answers to what the command asks for, by title. */
class RunDebugCommandMessage(val command: String, val input: Map<String, String>) {
    object Type : MapMessageType<RunDebugCommandMessage>(13, { data ->
        RunDebugCommandMessage(data["command"] as String, (data["input"] as Map<*, *>? ?: emptyMap<Any, Any>()).entries
                .associate { (title, answer) -> "$title" to "$answer" })
    })
}
