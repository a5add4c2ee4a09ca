package co.brimevio.plus

import com.squareup.moshi.JsonAdapter

/**
 * Turns the string data of a received push message back into the parcel's JSON values.
 */
object ParcelDataConverter {
    /** Each value that is JSON text becomes the value it encodes; other text stays as it is. */
    fun decodeJsonValues(data: Map<String, String>, adapter: JsonAdapter<Any>): Map<String, Any?> =
            data.mapValues { (_, value) -> try { adapter.fromJson(value) } catch (e: Exception) { value } }

    /** Whole numbers read as doubles become longs. */
    fun normalizeValues(data: Map<String, Any?>, adapter: JsonAdapter<Any>): Map<String, Any?> =
            data.mapValues { (_, value) -> normalize(value) }

    private fun normalize(value: Any?): Any? = when (value) {
        is Double -> if (value % 1.0 == 0.0) value.toLong() else value
        is Map<*, *> -> value.mapValues { normalize(it.value) }
        is List<*> -> value.map { normalize(it) }
        else -> value
    }

    fun withMessageId(data: Map<String, Any?>, messageId: String): Map<String, Any?> = data + ("message_id" to messageId)
}
