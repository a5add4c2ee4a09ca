package co.brimevio.plus.messages.downstream

/** A debug command the server asks the SDK to run. */
class RunDebugCommandMessage(val command: String)
