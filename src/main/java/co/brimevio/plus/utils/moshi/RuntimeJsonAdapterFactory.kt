/*
 * A Moshi factory for a polymorphic base type. Subtypes, a fallback adapter and a fallback value
 * are registered after of(...). They must be registered before Moshi first asks this factory,
 * because create builds the adapters from the list at that moment. Reading buffers the whole
 * object, then picks the adapter by its label. Writing uses the first registered subtype the value
 * is an instance of and adds that subtype's label.
 */
package co.brimevio.plus.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads and writes a base type whose subtype the label field of the JSON object names, each
 * subtype with the adapter registered for it. A label with no subtype is read with the default
 * adapter, or else as the default value.
 */
class RuntimeJsonAdapterFactory<T> private constructor(private val baseType: Class<T>, private val labelKey: String)
    : JsonAdapter.Factory {

    /**
     * A label, the class written under it, and how to build that class's adapter from the Moshi
     * instance.
     */
    private class Subtype(val label: String, val type: Class<*>, val adapterFactory: (Moshi) -> JsonAdapter<*>)

    /**
     * Order matters when writing: the first subtype the value is an instance of wins, so a
     * subclass must be registered before its parent.
     */
    private val subtypes = mutableListOf<Subtype>()
    private var defaultAdapterFactory: ((Moshi) -> JsonAdapter<*>)? = null
    private var defaultValue: T? = null

    fun registerSubtype(label: String, type: Class<out T>, adapterFactory: (Moshi) -> JsonAdapter<*>) {
        subtypes.add(Subtype(label, type, adapterFactory))
    }

    fun registerDefaultAdapter(adapterFactory: (Moshi) -> JsonAdapter<*>) {
        defaultAdapterFactory = adapterFactory
    }

    fun registerDefault(value: T) {
        defaultValue = value
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Only the exact base type without qualifier annotations is handled; returning null lets
        // Moshi try other factories.
        if (Types.getRawType(type) != baseType || annotations.isNotEmpty()) return null
        // For a duplicate label, associate keeps the adapter of the last registration.
        val adapters = subtypes.associate { it.label to it.adapterFactory(moshi) as JsonAdapter<Any> }
        val defaultAdapter = defaultAdapterFactory?.invoke(moshi) as JsonAdapter<Any>?
        val valueAdapter = moshi.adapter(Any::class.java)

        return object : JsonAdapter<Any>() {
            override fun fromJson(reader: JsonReader): Any? {
                // nullSafe handles JSON null; anything other than an object, such as an array or a
                // string, reads as defaultValue, which may itself be null.
                val value = reader.readJsonValue() as? Map<*, *> ?: return defaultValue
                // For example, {"action_type":"x"} with no "x" registered goes to the default
                // adapter, or yields defaultValue when there is none.
                val adapter = adapters[value[labelKey]] ?: defaultAdapter ?: return defaultValue
                // The label stays in the map the adapter reads, and a null result also falls back
                // to defaultValue.
                return adapter.fromJsonValue(value) ?: defaultValue
            }

            override fun toJson(writer: JsonWriter, value: Any?) {
                val subtype = subtypes.firstOrNull { it.type.isInstance(value) }
                val adapter = subtype?.let { adapters[it.label] } ?: defaultAdapter
                        ?: throw IllegalArgumentException("No adapter for ${value?.javaClass} in ${baseType.simpleName}")
                // This cast assumes the adapter writes an object; the label pair added after it
                // replaces any field of the same name.
                val json = adapter.toJsonValue(value) as Map<String, Any?>
                // A value written by the default adapter gets no label.
                valueAdapter.toJson(writer, if (subtype == null) json else json + (labelKey to subtype.label))
            }
        }.nullSafe()
    }

    companion object {
        @JvmStatic
        fun <T> of(baseType: Class<T>, labelKey: String) = RuntimeJsonAdapterFactory(baseType, labelKey)
    }
}
