/*
 * Stream filter that keeps only the events whose messageId equals this RemoteMessage's messageId.
 */
package co.brimevio.plus.hms

import com.huawei.hms.push.RemoteMessage
import io.reactivex.functions.Predicate

class MessageMatcher(private val message: RemoteMessage) : Predicate<HmsMessageEvent> {

    override fun test(event: HmsMessageEvent): Boolean {
        return event.messageId == message.messageId
    }
}
