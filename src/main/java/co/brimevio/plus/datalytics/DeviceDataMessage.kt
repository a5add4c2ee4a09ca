/*
 * Wraps a string-keyed map as upstream message type 80. The lambda given to Message turns a Moshi
 * instance into an Adapter. That adapter serializes only the data map through Moshi's map adapter
 * and throws on any attempt to parse.
 */
package co.brimevio.plus.datalytics

import co.brimevio.plus.messaging.Message
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** The data a collection gathered, sent upstream as a JSON object. */
class DeviceDataMessage(val data: Map<String, Any?>) : Message<DeviceDataMessage>(TYPE, { Adapter(it) }) {

    private class Adapter(moshi: Moshi) : JsonAdapter<DeviceDataMessage>() {
        private val maps = moshi.adapter(Map::class.java)

        override fun toJson(writer: JsonWriter, value: DeviceDataMessage?) = maps.toJson(writer, value?.data)

        override fun fromJson(reader: JsonReader) = throw UnsupportedOperationException("Upstream messages are only written")
    }

    companion object {
        const val TYPE = 80
    }
}
