/*
 * Formats each log entry as one logcat call.
 */
package co.brimevio.plus.utils.log

import android.util.Log

/**
 * Writes log entries to logcat, at their alternate level where they have one.
 */
object LogcatHandler : LogHandler {
    override fun handle(entry: Logger.LogEntry) {
        // Message, data map and stack trace each take their own line, and an absent or empty part
        // is left out rather than printed blank.
        val text = listOfNotNull(entry.message, entry.data.takeIf { it.isNotEmpty() }?.toString(),
                entry.throwable?.let { Log.getStackTraceString(it) }).joinToString("\n")
        // Each tag is added in brackets: tags ["Notification"] give "Brimevio[Notification]".
        val tag = "Brimevio" + entry.tags.joinToString("") { "[$it]" }
        // The when covers every LogLevel, so each entry reaches logcat.
        when (entry.alternateLevel ?: entry.level) {
            LogLevel.TRACE -> Log.v(tag, text)
            LogLevel.DEBUG -> Log.d(tag, text)
            LogLevel.INFO -> Log.i(tag, text)
            LogLevel.WARN -> Log.w(tag, text)
            LogLevel.ERROR -> Log.e(tag, text)
            LogLevel.WTF -> Log.wtf(tag, text)
        }
    }
}
