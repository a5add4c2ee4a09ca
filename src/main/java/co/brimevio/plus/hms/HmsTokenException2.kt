package co.brimevio.plus.hms

/**
 * Carries the failing exception with a message id; the event's second argument is always null.
 */
class HmsTokenException2(messageId: String, val cause: Exception) : HmsMessageEvent(messageId, null)
