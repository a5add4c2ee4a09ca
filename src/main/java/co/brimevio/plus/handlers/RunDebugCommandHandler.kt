package co.brimevio.plus.handlers

import co.brimevio.plus.BrimevioInternals
import co.brimevio.plus.messages.downstream.RunDebugCommandMessage

/**
 * Forwards the debug command to the runner obtained from BrimevioInternals at call time.
 */
object RunDebugCommandHandler: (RunDebugCommandMessage) -> Unit {
    override fun invoke(message: RunDebugCommandMessage) {
        BrimevioInternals.debugCommandRunner().runDebugCommand(message)
    }
}
