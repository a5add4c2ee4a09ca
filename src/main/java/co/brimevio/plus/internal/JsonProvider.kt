package co.brimevio.plus.internal

import co.brimevio.plus.utils.MoshiUtils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import java.lang.reflect.Type

/**
 * Default moshi instance
 * If any component requires a moshi instance, avoid creating a new one
 * and reuse this provider's instance
 */
class JsonProvider(initialValue: Moshi) {
    /**
     * Moshi consults added factories in order, so DoubleAdapterFactory is asked before the later
     * adapters.
     */
    constructor() : this(Moshi.Builder()
            .add(DoubleAdapterFactory())
            .add(MoshiUtils.adapter)
            .add(DateAdapter())
            .build())

    private var inner = initialValue
    /**
     * The new instance keeps every earlier adapter, but adapters already fetched still come from
     * the previous instance.
     */
    fun configure(enhancer: Moshi.Builder.() -> Unit) {
        val builder = inner.newBuilder()
        builder.enhancer()
        inner = builder.build()
    }

    fun <T> adapterForClass(type: Class<T>): JsonAdapter<T> = inner.adapter(type)
    fun <T> adapterForType(type: Type): JsonAdapter<T> = inner.adapter(type)

    /**
     * The default Moshi instance.
     */
    val moshi: Moshi get() = inner

}
