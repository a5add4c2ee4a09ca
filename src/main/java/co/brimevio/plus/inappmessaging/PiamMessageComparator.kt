/*
 * Orders messages newest time first, so EventMessageMapper's firstElement picks the latest; a
 * message with no time counts as now and ranks ahead of past times.
 */
package co.brimevio.plus.inappmessaging

import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.utils.ClockProvider

class PiamMessageComparator : Comparator<PiamMessage> {
    companion object {
        val instance: PiamMessageComparator = PiamMessageComparator()
    }

    override fun compare(msg1: PiamMessage, msg2: PiamMessage): Int {
        val now = ClockProvider.now()
        val time1 = msg1.time ?: now
        val time2 = msg2.time ?: now
        return time2.compareTo(time1)
    }
}
