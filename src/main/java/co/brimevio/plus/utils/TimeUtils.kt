package co.brimevio.plus.utils

import java.util.concurrent.TimeUnit

object TimeUtils {
    fun millis(amount: Long) = Duration(amount)

    fun seconds(amount: Long) = Duration(TimeUnit.SECONDS.toMillis(amount))

    /** A time the server sends in milliseconds; a negative one stands for none. */
    fun toDuration(millis: Int): Duration? = if (millis < 0) null else millis(millis.toLong())
}
