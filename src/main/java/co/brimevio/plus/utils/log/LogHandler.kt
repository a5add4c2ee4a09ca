package co.brimevio.plus.utils.log

/** Where a [Logger] hands the entries it lets through. */
interface LogHandler {
    fun handle(entry: Logger.LogEntry)
}
