package co.brimevio.plus.utils.log

/**
 * The SDK's logger: all of the SDK logs through it. It also answers to the short names (t, d, i,
 * w, e) and to `warn`/`debug` as new entries, which some callers use.
 */
object DefaultLogger : Logger() {
    val warn get() = newWarnEntry()
    val debug get() = newDebugEntry()

    fun t(tag: String, message: String, vararg data: Pair<String, Any?>) = trace(tag, message, *data)
    fun t(firstTag: String, secondTag: String, message: String, vararg data: Pair<String, Any?>) = trace(firstTag, secondTag, message, *data)
    fun d(tag: String, message: String, vararg data: Pair<String, Any?>) = debug(tag, message, *data)
    fun d(firstTag: String, secondTag: String, message: String, vararg data: Pair<String, Any?>) = debug(firstTag, secondTag, message, *data)
    fun i(tag: String, message: String, vararg data: Pair<String, Any?>) = info(tag, message, *data)
    fun i(firstTag: String, secondTag: String, message: String, vararg data: Pair<String, Any?>) = info(firstTag, secondTag, message, *data)
    fun w(tag: String, message: String, vararg data: Pair<String, Any?>) = warn(tag, message, *data)
    fun w(firstTag: String, secondTag: String, message: String, vararg data: Pair<String, Any?>) = warn(firstTag, secondTag, message, *data)
    fun w(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) = warn(tag, message, throwable, *data)
    fun e(tag: String, throwable: Throwable?) = error(tag, throwable)
    fun e(tag: String, message: String, vararg data: Pair<String, Any?>) = error(tag, message, *data)
    fun e(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) = error(tag, message, throwable, *data)
}

/** [DefaultLogger] under the name some callers use. */
val logger: Logger get() = DefaultLogger
