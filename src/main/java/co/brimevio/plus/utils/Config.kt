package co.brimevio.plus.utils

import android.content.Context
import co.brimevio.plus.internal.JsonProvider
import dagger.internal.Factory
import javax.inject.Provider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The SDK's stored values, as property delegates over the "brimevio_store" preferences: a
 * property reads its key, or the default while nothing is stored, and a write stores it. Values
 * are kept as their JSON.
 */
class Config(private val jsonProvider: JsonProvider, context: Context) {
    private val preferences = context.getSharedPreferences("brimevio_store", Context.MODE_PRIVATE)

    fun <T> preference(key: String, default: T, type: Class<T>): ReadWriteProperty<Any?, T> =
            object : ReadWriteProperty<Any?, T> {
                private val adapter = jsonProvider.adapterForClass(type)

                override fun getValue(thisRef: Any?, property: KProperty<*>): T =
                        preferences.getString(key, null)?.let { adapter.fromJson(it) } ?: default

                override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
                        preferences.edit().putString(key, adapter.toJson(value)).apply()
            }

    fun preference(key: String, default: String) = preference(key, default, String::class.java)

    fun storedString(key: String, default: String) = preference(key, default)
}

object ConfigProviderFactory {
    @JvmStatic
    fun create(jsonProvider: Provider<JsonProvider>, context: Provider<Context>) =
            Factory { Config(jsonProvider.get(), context.get()) }
}
