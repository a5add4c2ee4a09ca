/*
 * Filters log entries by level and hands them to registered handlers, then forwards them up an
 * optional parent chain. The level methods and the builder returned by the new*Entry methods all
 * end in route, which sends an unkeyed entry straight to notifyHandlers on the caller's thread. An
 * entry given an aggregation key goes instead to a DebounceTask on the scheduler. That task
 * gathers same-key entries in pendingLogs and keeps one subject per key in debouncers. After a
 * quiet period it delivers either the lone entry or an AggregatedEntry, then clears both maps for
 * that key.
 */
package co.brimevio.plus.utils.log

import android.util.ArraySet
import co.brimevio.plus.utils.Duration
import co.brimevio.plus.utils.rx.subscribeWithTags
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

open class Logger(private val parent: Logger? = null, var levelFilter: LogLevel = LogLevel.INFO) {
    /**
     * One subject per aggregation key that has a flush pending; DebounceTask adds and removes
     * entries only while holding the pendingLogs lock.
     */
    val debouncers: MutableMap<String, PublishSubject<Boolean>> = ConcurrentHashMap()
    /**
     * Entries gathered per aggregation key until the flush; the flush removes the key, so a later
     * entry with that key starts a new list.
     */
    val pendingLogs: MutableMap<String, MutableList<LogEntry>> = ConcurrentHashMap()
    /**
     * Runs each DebounceTask and also times the debounce, so replacing it moves all aggregation
     * work to the new scheduler.
     */
    var scheduler: Scheduler = Schedulers.computation()

    /**
     * Set semantics, so adding an equal handler twice keeps one copy.
     */
    val handlers = ArraySet<LogHandler>()

    /**
     * Locks on this Logger; returns whether the handler was new.
     */
    @Synchronized
    fun addHandler(handler: LogHandler) = handlers.add(handler)

    /**
     * Runs the task asynchronously with no delay; route ignores the returned Disposable, so a
     * scheduled task cannot be cancelled from here.
     */
    private fun scheduleFlush(logEntry: LogEntry): Disposable {
        return scheduler.scheduleDirect(DebounceTask(this, logEntry))
    }

    /**
     * Repeats the level check because the debounce flush calls this directly, without going
     * through route. Local handlers run first, then the parent's route applies the parent's own
     * filter. For example, with a child filter of DEBUG and a parent filter of INFO, a DEBUG entry
     * reaches the child's handlers and stops at the parent.
     */
    private fun notifyHandlers(logEntry: LogEntry) {
        if (logEntry.level < levelFilter) return
        handlers.forEach {
            it.handle(logEntry)
        }
        parent?.route(logEntry)
    }

    /**
     * Entries ranked below levelFilter are dropped before any scheduling. A keyed entry is handled
     * later on the scheduler; any other entry reaches the handlers synchronously.
     */
    private fun route(logEntry: LogEntry) {
        if (logEntry.level < levelFilter) return
        if (logEntry.aggregationKey != null) scheduleFlush(logEntry)
        else notifyHandlers(logEntry)
    }

    /**
     * Used by DebounceTask to report an exception thrown during a flush; the entry has no key, so
     * it goes straight to the handlers.
     */
    private fun logInternal(level: LogLevel, message: String, throwable: Throwable) {
        route(
            LogEntry(
                message, level = level, throwableValue = throwable
            )
        )
    }

    /**
     * Each builder holds only a level and becomes visible only when submit or log is called; its
     * timestamp is taken here, not at submit.
     */
    fun newDebugEntry() = LogEntry(level = LogLevel.DEBUG)
    fun newInfoEntry() = LogEntry(level = LogLevel.INFO)
    fun newWarnEntry() = LogEntry(level = LogLevel.WARN)
    fun newErrorEntry() = LogEntry(level = LogLevel.ERROR)

    /**
     * Inner class, so submit routes through the Logger that created the entry. Setters return the
     * same instance for chaining.
     */
    inner open class LogEntry(
        private var messageText: String? = "",
        val tags: MutableSet<String> = mutableSetOf(),
        val level: LogLevel,
        private var throwableValue: Throwable? = null,
        var alternateLevel: LogLevel? = null,
        var data: Map<String, Any?> = emptyMap()
    ) {
        // Creation time of the entry, so time spent in the builder or waiting in the debounce is
        // not included.
        val timestamp: Date = Calendar.getInstance().time
        var label: String? = null
            private set
        var isAggregated: Boolean = false
            private set

        val message: String?
            get() = messageText

        val throwable: Throwable?
            get() = throwableValue

        val isImmediate: Boolean
            get() = _isImmediate

        private var _isImmediate = false

        var aggregationKey: String? = null
            private set
        var aggregationDelay: Long? = null
            private set
        var aggregator: ((AggregatedEntry) -> Unit)? = null
            private set

        open fun setMessage(value: String): LogEntry {
            messageText = value
            return this
        }

        fun setThrowable(value: Throwable): LogEntry {
            throwableValue = value
            return this
        }

        fun withAlternateLevel(logLevel: LogLevel): LogEntry {
            this.alternateLevel = logLevel
            return this
        }

        // Before writing, replaces data with a mutable copy when the runtime check finds it is not
        // a MutableMap. A repeated key overwrites the earlier value.
        open fun putData(key: String, any: Any?): LogEntry {
            if (data !is MutableMap) this.data = this.data.toMutableMap()
            (this.data as MutableMap)[key] = any
            return this
        }

        fun addTags(vararg values: String): LogEntry {
            tags.addAll(values)
            return this
        }

        // Sets only the flag read by isImmediate.
        fun makeImmediate(): LogEntry {
            _isImmediate = true
            return this
        }

        // route checks the level filter again at this point, so changing levelFilter after
        // building still affects the entry.
        fun submit() {
            route(this)
        }

        // The other names callers use for the builder calls above. Every level they set is the
        // alternate level, the one logcat shows.
        fun message(value: String) = setMessage(value)
        fun withError(value: Throwable) = setThrowable(value)
        fun level(logLevel: LogLevel) = withAlternateLevel(logLevel)
        fun setLevel(logLevel: LogLevel) = withAlternateLevel(logLevel)
        fun setLogLevel(logLevel: LogLevel) = withAlternateLevel(logLevel)
        fun useLogCatLevel(logLevel: LogLevel) = withAlternateLevel(logLevel)
        fun withLevel(logLevel: LogLevel) = withAlternateLevel(logLevel)
        fun put(key: String, any: Any?) = putData(key, any)
        fun addData(key: String, any: Any?) = putData(key, any)
        fun tags(vararg values: String) = addTags(*values)
        fun setTags(vararg values: String) = addTags(*values)
        fun withTag(vararg values: String) = addTags(*values)
        fun log() = submit()

        // Stores the key and converts the delay to milliseconds, so debounce("k", 2,
        // TimeUnit.SECONDS, agg) stores 2000. This has an effect only if it is called before
        // submit.
        open fun debounce(key: String, amount: Long, timeUnits: TimeUnit, aggregator: (AggregatedEntry) -> Unit): LogEntry {
            this.aggregationKey = key
            this.aggregationDelay = timeUnits.toMillis(amount)
            this.aggregator = aggregator
            return this
        }

        // Same as the other overload, except that the delay comes from time.toMillis().
        open fun debounce(key: String, time: Duration, aggregator: (AggregatedEntry) -> Unit): LogEntry {
            this.aggregationKey = key
            this.aggregationDelay = time.toMillis()
            this.aggregator = aggregator
            return this
        }
    }

    /**
     * Carries every collected entry in entries. Its message, tags, levels and throwable are copied
     * from the entry whose task created the debouncer, and data stays empty.
     */
    inner class AggregatedEntry(val entries: List<LogEntry>, message: String?, tags: MutableSet<String>, level: LogLevel, throwable: Throwable?, alternateLevel: LogLevel?)
        : LogEntry(messageText = message, tags = tags, level = level, throwableValue = throwable, alternateLevel = alternateLevel) {

        /**
         * Never sets an aggregation key, so a parent's route sends an aggregated entry straight to
         * its handlers instead of debouncing it again.
         */
        override fun debounce(key: String, amount: Long, timeUnits: TimeUnit, aggregator: (AggregatedEntry) -> Unit): LogEntry {
            return this
        }

        override fun debounce(key: String, time: Duration, aggregator: (AggregatedEntry) -> Unit): LogEntry {
            return this
        }
    }

    /**
     * Each level method below wraps its tags in a new set and turns the data pairs into a map. It
     * builds an entry with no aggregation key, so route delivers it synchronously.
     */
    fun trace(tag: String, message: String, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(tag),
            level = LogLevel.TRACE,
            data = data.toMap()
        ))
    }

    fun trace(firstTag: String, secondTag: String, message: String, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(firstTag, secondTag),
            level = LogLevel.TRACE,
            data = data.toMap()
        ))
    }

    fun debug(tag: String, message: String, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(tag),
            level = LogLevel.DEBUG,
            data = data.toMap()
        ))
    }

    fun debug(firstTag: String, secondTag: String, message: String, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(firstTag, secondTag),
            level = LogLevel.DEBUG,
            data = data.toMap()
        ))
    }


    fun info(tag: String, message: String, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(tag),
            level = LogLevel.INFO,
            data = data.toMap()
        ))
    }

    fun info(firstTag: String, secondTag: String, message: String, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(firstTag, secondTag),
            level = LogLevel.INFO,
            data = data.toMap()
        ))
    }


    fun warn(tag: String, message: String, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(tag),
            level = LogLevel.WARN,
            data = data.toMap()
        ))
    }

    fun error(tag: String, message: String, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(tag),
            level = LogLevel.ERROR,
            data = data.toMap()
        ))
    }

    /**
     * A null throwable is allowed and simply leaves the entry without one.
     */
    fun warn(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(tag),
            level = LogLevel.WARN,
            throwableValue = throwable,
            data = data.toMap()
        ))
    }

    fun error(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(tag),
            level = LogLevel.ERROR,
            throwableValue = throwable,
            data = data.toMap()
        ))
    }

    fun warn(firstTag: String, secondTag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(firstTag, secondTag),
            level = LogLevel.WARN,
            throwableValue = throwable,
            data = data.toMap()
        ))
    }

    fun warn(firstTag: String, secondTag: String, message: String, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(firstTag, secondTag),
            level = LogLevel.WARN,
            data = data.toMap()
        ))
    }

    fun error(firstTag: String, secondTag: String, message: String, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(firstTag, secondTag),
            level = LogLevel.ERROR,
            data = data.toMap()
        ))
    }

    fun error(firstTag: String, secondTag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(firstTag, secondTag),
            level = LogLevel.ERROR,
            throwableValue = throwable,
            data = data.toMap()
        ))
    }

    /**
     * The message-less overloads store an empty message, so handlers see "" rather than null.
     */
    fun wtf(tag: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            "",
            tags = mutableSetOf(tag),
            level = LogLevel.WTF,
            throwableValue = throwable,
            data = data.toMap()
        ))
    }

    fun wtf(tag: String, message: String, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            message,
            tags = mutableSetOf(tag),
            level = LogLevel.WTF,
            data = data.toMap()
        ))
    }

    /**
     * Same as the throwable warn overload above, but with an empty message.
     */
    fun warn(tag: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            "",
            tags = mutableSetOf(tag),
            level = LogLevel.WARN,
            throwableValue = throwable,
            data = data.toMap()
        ))

    }

    /**
     * Error counterpart of the message-less warn overload.
     */
    fun error(tag: String, throwable: Throwable?, vararg data: Pair<String, Any?>) {
        route(LogEntry(
            "",
            tags = mutableSetOf(tag),
            level = LogLevel.ERROR,
            throwableValue = throwable,
            data = data.toMap()
        ))
    }

    /**
     * Static calls on Logger go to [DefaultLogger].
     */
    companion object {
        fun info(tag: String, message: String) = DefaultLogger.info(tag, message)
        fun warn(tag: String, message: String) = DefaultLogger.warn(tag, message)
        fun debug(tag: String, message: String, vararg data: Pair<String, Any?>) = DefaultLogger.debug(tag, message, *data)
        /**
         * Returns an unsent ERROR builder from DefaultLogger; nothing is logged until submit or
         * log is called on it.
         */
        fun logItem() = DefaultLogger.newErrorEntry()
    }

    /**
     * Collects entries sharing an aggregation key and hands them to the handlers
     * once no further entry with that key arrived within the entry's delay.
     */
    class DebounceTask(private val logger: Logger, private val entry: LogEntry): Runnable {
        /**
         * Does nothing when either the key or the delay is missing. The whole body runs under the
         * pendingLogs lock, which the flush also takes, so adding entries and flushing never
         * overlap.
         */
        override fun run() {
            val key = entry.aggregationKey
            val delay = entry.aggregationDelay
            if(key != null && delay != null) synchronized(logger.pendingLogs) {
                // Every DebounceTask runs on the scheduler, so two tasks with the same key may
                // reach this point at the same time; the lock, which the flush below holds too,
                // makes this check and the put one step.
                if (!logger.pendingLogs.containsKey(key)) {
                    logger.pendingLogs[key] = mutableListOf()
                }
                // Entries are kept in arrival order.
                logger.pendingLogs[key]?.add(entry)

                // Only the first entry for a key creates a debouncer, so that entry's delay,
                // aggregator and fields govern the flush, and delays on later entries are ignored.
                if (!logger.debouncers.containsKey(key)) {
                    val debouncer = PublishSubject.create<Boolean>()
                    // Each onNext restarts the quiet window, and firstElement ends the chain after
                    // one flush. With a 500 ms delay and entries at 0, 200 and 400 ms, the flush
                    // runs at about 900 ms with three entries.
                    debouncer
                            .debounce(delay, TimeUnit.MILLISECONDS, logger.scheduler)
                            .firstElement()
                            .subscribeWithTags { synchronized(logger.pendingLogs) {
                                try {
                                    // The key is removed only at the end of this block, so the
                                    // list is still present here.
                                    val logEntries = logger.pendingLogs[key]!!
                                    // A single entry is delivered unchanged and still carries its
                                    // key, so a parent's route debounces it again in the parent's
                                    // own maps.
                                    if (logEntries.size < 2) {
                                        logger.notifyHandlers(entry)
                                    } else {
                                        val aggregatedEntry = logger.AggregatedEntry(
                                                entries = logEntries,
                                                message = entry.message,
                                                tags = entry.tags,
                                                level = entry.level,
                                                throwable = entry.throwable,
                                                alternateLevel = entry.alternateLevel)
                                        // The aggregator runs before the handlers, so it can
                                        // adjust the aggregated entry they will receive.
                                        entry.aggregator?.invoke(aggregatedEntry)
                                        logger.notifyHandlers(aggregatedEntry)
                                    }
                                } catch (e: Exception) {
                                    // A failure in the aggregator or a handler is logged at ERROR
                                    // rather than thrown. The cleanup below still runs afterwards.
                                    logger.logInternal(LogLevel.ERROR, e.message ?: "", e)
                                }

                                // Removing both maps' entries under the lock means an entry that
                                // arrives after this point opens a new list and a new debouncer.
                                debouncer.onComplete()
                                logger.debouncers.remove(key)
                                logger.pendingLogs.remove(key)
                            } }

                    // Registered while still holding the lock, so a concurrent task with the same
                    // key reuses this debouncer instead of creating a second one.
                    logger.debouncers[key] = debouncer
                }
                // Emitted after registration, so the first entry also starts the quiet window.
                logger.debouncers[key]?.onNext(true)
            }
        }

    }
}
