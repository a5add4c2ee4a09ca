package co.brimevio.plus.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** Reads and writes an action's fields by their @Json names; the "action_type" label is the polymorphic factory's. */
abstract class ActionJsonAdapter<T : Any>(moshi: Moshi, type: Class<T>) : JsonAdapter<T>() {
    @Suppress("UNCHECKED_CAST")
    private val fields = KotlinJsonAdapterFactory().create(type, mutableSetOf(), moshi) as JsonAdapter<T>

    override fun fromJson(reader: JsonReader): T? = fields.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: T?) = fields.toJson(writer, value)
}
