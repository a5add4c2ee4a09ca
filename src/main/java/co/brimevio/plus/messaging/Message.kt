package co.brimevio.plus.messaging

import co.brimevio.plus.utils.ClockProvider
import co.brimevio.plus.utils.IdGenerator
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * An upstream message that writes itself with the adapter its type gives.
 */
abstract class Message<T>(type: Int, private val adapterFactory: (Moshi) -> JsonAdapter<T>)
    : UpstreamMessage(type, IdGenerator.generateId(16), ClockProvider.now()) {

    @Suppress("UNCHECKED_CAST")
    override fun compilePayload(moshi: Moshi, writer: JsonWriter) {
        adapterFactory(moshi).toJson(writer, this as T)
    }
}
