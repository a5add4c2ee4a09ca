package co.brimevio.plus.messages.downstream

/** The server's answer to a registration. */
class RegistrationResponseMessage(val result: Result, val data: Map<String, Any?>?, val error: String?) {
    enum class Result { SUCCESSFUL_REGISTRATION, FAILED_REGISTRATION }
}
