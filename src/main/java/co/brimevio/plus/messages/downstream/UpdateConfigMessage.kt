package co.brimevio.plus.messages.downstream

/** Settings the server updates. */
class UpdateConfigMessage(val values: Map<String, Any?>)
