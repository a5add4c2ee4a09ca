package co.brimevio.plus.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Type

class DoubleAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi fall through to later factories for every non-Double type.
        if (type != Double::class.javaObjectType && type != Double::class.java)
            return null

        // nextAdapter skips this factory, so delegating to it cannot recurse back into
        // DoubleAdapter.
        val next = moshi.nextAdapter<Any>(this, type, annotations)
        return DoubleAdapter(next)
    }

    class DoubleAdapter(private val adapter: JsonAdapter<Any>) : JsonAdapter<Any>() {
        override fun toJson(writer: JsonWriter, value: Any?) {
            adapter.toJson(writer, value)
        }

        /**
         * Non-number tokens, such as null, go to the delegate unchanged.
         */
        override fun fromJson(reader: JsonReader): Any? {
            if (reader.peek() != JsonReader.Token.NUMBER)
                return adapter.fromJson(reader)

            // Numbers with a decimal point are read as Double, others as Long where they fit
            val s = reader.nextString()
            // "1.5" and "1e5" yield Doubles, while "3" yields Long 3, so callers may get a Long.
            return if (s.contains(".")) s.toDouble() else s.toLongOrNull() ?: s.toDouble()
        }

    }
}
