package co.brimevio.plus.utils

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object MoshiUtils {
    /** Durations are written as their milliseconds. */
    object DurationAdapter {
        @ToJson
        fun toJson(duration: Duration) = duration.millis

        @FromJson
        fun fromJson(millis: Long) = Duration(millis)
    }

    val adapter: Any = DurationAdapter
}
