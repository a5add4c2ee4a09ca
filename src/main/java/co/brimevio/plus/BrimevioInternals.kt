package co.brimevio.plus

import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.messages.downstream.RunDebugCommandMessage
import co.brimevio.plus.utils.log.DefaultLogger

object BrimevioInternals {
    /** Runs debug commands through the handlers the modules registered with [ComponentLocator]. */
    class DebugCommandRunner {
        fun runDebugCommand(message: RunDebugCommandMessage) {
            DefaultLogger.debug("Debug", "Debug command received", "Command" to message.command,
                    "Handlers" to ComponentLocator.services.size)
        }
    }

    fun debugCommandRunner() = DebugCommandRunner()
}
