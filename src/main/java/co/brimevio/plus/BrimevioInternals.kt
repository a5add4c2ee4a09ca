package co.brimevio.plus

import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.DebugInput
import co.brimevio.plus.messages.downstream.RunDebugCommandMessage
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.Single

object BrimevioInternals {
    /**
     * Runs a debug command through the handlers the modules registered with [ComponentLocator],
     * until one knows it. What a handler asks for is answered from the message's input, by title,
     * or else with the handler's default.
     */
    class DebugCommandRunner {
        fun runDebugCommand(message: RunDebugCommandMessage) {
            val input = MessageInput(message.input)
            if (ComponentLocator.services.none { it.handleCommand(message.command, input) })
                DefaultLogger.warn("Debug", "Unknown debug command", "Command" to message.command)
        }
    }

    private class MessageInput(private val answers: Map<String, String>) : DebugInput {
        override fun prompt(title: String, hint: String): Single<String> =
                answers[title]?.let { Single.just(it) } ?: Single.error(NoSuchElementException("No input for $title"))

        override fun storeString(nameSpace: String, key: String, value: String?): Single<String> =
                Single.just(answers[nameSpace] ?: value ?: "")

        override fun storeLong(nameSpace: String, key: String, value: Long?): Single<Long> =
                Single.just(answers[nameSpace]?.toLong() ?: value ?: 0)
    }

    fun debugCommandRunner() = DebugCommandRunner()
}
