package co.brimevio.plus.messaging

import co.brimevio.plus.utils.Duration
import co.brimevio.plus.utils.TimeUtils

/**
 * How soon the post office sends an upstream message: at once, or in a batch with the messages
 * posted within [delay]. A send takes every stored message with it.
 */
enum class MessagePriority(val delay: Duration) {
    IMMEDIATE(TimeUtils.millis(0)),
    SOON(TimeUtils.seconds(5)),
    /** The routine batch, what [PostOffice.send] uses. */
    BUFFER(TimeUtils.seconds(60))
}
