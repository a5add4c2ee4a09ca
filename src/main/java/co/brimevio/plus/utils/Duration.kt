package co.brimevio.plus.utils

/**
 * A length of time (also a point in time, as the time since the epoch), kept in milliseconds.
 */
data class Duration(val millis: Long) : Comparable<Duration> {
    fun toMillis() = millis

    override fun compareTo(other: Duration) = millis.compareTo(other.millis)
}

fun seconds(amount: Long) = TimeUtils.seconds(amount)
