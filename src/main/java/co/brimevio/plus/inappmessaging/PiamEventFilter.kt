/*
 * Accepts a message for one event only if its event list holds that name, now lies within its
 * optional inclusive start and end times, and its count and time gap allow another display.
 */
package co.brimevio.plus.inappmessaging

import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import io.reactivex.functions.Predicate
import java.util.Calendar
import java.util.Date

/**
 * Filter messages Display time and event
 */
class PiamEventFilter(
    private val hub: PiamContext,
    private val eventName: String
) : Predicate<PiamMessage> {

    override fun test(piam: PiamMessage): Boolean {
        // A null event list counts as no match.
        if (piam.displayCondition.event?.contains(eventName) != true) return false

        piam.displayCondition.run {
            val inTimeRange = if (startTime != null || endTime != null) {
                val now = Date()
                if (startTime != null) {
                    if (endTime != null) {
                        // For example, a start of 10:00 and an end of 11:00 accepts any moment
                        // from 10:00 through 11:00.
                        now == startTime || (startTime.before(now) && (now == endTime || endTime.after(now)))
                    } else {
                        now == startTime || startTime.before(now)
                    }
                } else {
                    now == endTime || endTime!!.after(now)
                }
            } else {
                true
            }

            return if (inTimeRange) {
                // A null count means no limit and skips the gap check; otherwise impressions must
                // be below count and, for example, last shown at 10:00 with timeGap 30 allows
                // 10:30 onward.
                count == null || (count > piam.impressionCount && (piam.lastDisplayTime == null || Date().let { now ->
                    val nextDisplayTime = Calendar.getInstance().apply {
                        time = piam.lastDisplayTime
                        add(Calendar.MINUTE, timeGap)
                    }.time
                    nextDisplayTime == now || nextDisplayTime.before(now)
                }))
            } else {
                false
            }
        }
    }
}
