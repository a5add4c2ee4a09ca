/*
 * Moshi adapters for the core: Duration as a number of milliseconds, and the two parcel types
 * through their own adapters.
 */
package co.brimevio.plus.utils

import co.brimevio.plus.messaging.DownstreamParcel
import co.brimevio.plus.messaging.Parcel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

object MoshiUtils {
    /** Durations are written as their milliseconds. */
    object DurationAdapter : JsonAdapter<Duration>() {
        override fun toJson(writer: JsonWriter, value: Duration?) {
            // Because of nullSafe below, a null Duration is written as JSON null before this
            // method is reached.
            writer.value(value?.millis)
        }

        /**
         * Accepts only an integral number; nextLong throws on other values.
         */
        override fun fromJson(reader: JsonReader) = Duration(reader.nextLong())
    }

    /** The core's adapters: durations and the parcels the couriers carry. */
    val adapter = JsonAdapter.Factory { type, _, moshi ->
        when (type) {
            Duration::class.java -> DurationAdapter.nullSafe()
            Parcel::class.java -> Parcel.Adapter(moshi)
            DownstreamParcel::class.java -> DownstreamParcel.Adapter(moshi)
            else -> null
        }
    }
}
