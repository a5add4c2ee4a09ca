/*
 * Checks the Logger. Entries below a logger's level are dropped, and the rest go to its own
 * handlers and then to its parent, which filters by its own level. Debounced entries are held
 * under a key on the logger's scheduler and flushed as one batch once the key is quiet for the
 * window. An entry debounced while its key is flushing is still delivered.
 */
package co.brimevio.plus.utils.log

import io.reactivex.schedulers.TestScheduler
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class LoggerTest {
    private val entries = mutableListOf<Logger.LogEntry>()
    private val handler = object : LogHandler {
        override fun handle(entry: Logger.LogEntry) {
            entries += entry
        }
    }

    @Test
    fun handsEntriesAtOrAboveTheLevelToItsHandlersThenItsParent() {
        val parent = Logger(levelFilter = LogLevel.WARN).apply { addHandler(handler) }
        // The child filters at DEBUG and forwards to the WARN parent, so debug reaches only the
        // child's handler and warn reaches both.
        val child = Logger(parent, LogLevel.DEBUG).apply { addHandler(handler) }
        child.trace("Tag", "dropped")
        child.debug("Tag", "Sub", "debug", "Key" to 1)
        // level(DEBUG) on the builder is kept as alternateLevel, yet the entry still passes the
        // parent's WARN filter as a warning.
        child.newWarnEntry().tags("Tag").message("warn").put("Key", 2).level(LogLevel.DEBUG).log()

        assertEquals(listOf("debug", "warn", "warn"), entries.map { it.message })
        assertEquals(setOf("Tag", "Sub"), entries[0].tags)
        assertEquals(mapOf("Key" to 1), entries[0].data)
        assertEquals(LogLevel.DEBUG, entries[1].alternateLevel)
    }

    @Test
    fun aggregatesEntriesDebouncedUnderOneKey() {
        val scheduler = TestScheduler()
        // With a TestScheduler the debounce timer moves only when the test advances it.
        val logger = Logger().apply { this.scheduler = scheduler; addHandler(handler) }
        var aggregated = 0
        // Each submit comes 300 ms after the previous one, inside the 500 ms window, so the timer
        // restarts each time and nothing is flushed.
        repeat(3) {
            logger.newInfoEntry().setMessage("m$it").debounce("key", 500, TimeUnit.MILLISECONDS) { aggregated = it.entries.size }.submit()
            scheduler.advanceTimeBy(300, TimeUnit.MILLISECONDS)
        }
        assertEquals(0, entries.size)
        // The last submit is now 600 ms old, past 500 ms. The key flushes: the callback sees all
        // three entries, while only the first, m0, reaches the handler.
        scheduler.advanceTimeBy(300, TimeUnit.MILLISECONDS)
        assertEquals(3, aggregated)
        assertEquals(listOf("m0"), entries.map { it.message })
    }

    @Test
    fun deliversAnEntryDebouncedWhileItsKeyIsFlushing() {
        val delivered = CountDownLatch(2)
        // The flush runs on a real thread, so the handler can submit again while that flush is
        // still in progress.
        val logger = Logger().apply { scheduler = Schedulers.newThread() }
        fun submit(message: String) = logger.newInfoEntry().setMessage(message).debounce("key", 50, TimeUnit.MILLISECONDS) {}.submit()
        logger.addHandler(object : LogHandler {
            override fun handle(entry: Logger.LogEntry) {
                if (entry.message == "second") delivered.countDown()
                if (entry.message != "first") return
                delivered.countDown()
                // "second" is submitted under the same key from inside the delivery of "first",
                // that is, during the flush.
                submit("second")
                // Spins, as the flush's thread is interrupted, until the entry is pending or 300 ms passed
                val end = System.nanoTime() + 300_000_000
                while (logger.pendingLogs["key"]?.size == 1 && System.nanoTime() < end) Thread.yield()
            }
        })
        submit("first")
        // Both countdowns must happen, showing that the entry debounced during the flush was
        // delivered and not lost.
        assertTrue(delivered.await(5, TimeUnit.SECONDS))
    }
}
