package co.brimevio.plus.hms

/**
 * The failure event of a sent message: its id and the exception it failed with.
 */
class MessageFailureEvent(messageId: String, val cause: Exception) : HmsMessageEvent(messageId)
