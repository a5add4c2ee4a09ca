/*
 * Buckets click times so clicks within a second of the stored time share one timestamp.
 */
package co.brimevio.plus.analytics.click

class ClickDebouncer {
    var lastClickTime = 0L

    fun getThrottledTime(): Long {
        val currentTime = System.currentTimeMillis()
        // Example: calls at 5,000 and 5,400 ms both return 5,000, while a call at 6,001 returns
        // 6,001.
        if (currentTime - lastClickTime > 1_000) {
            lastClickTime = currentTime
        }

        return lastClickTime
    }
}
