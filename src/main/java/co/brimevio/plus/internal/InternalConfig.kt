package co.brimevio.plus.internal

import android.content.Context

/**
 * The SDK's own settings (those the server sends, such as the sentry and session settings), kept
 * in a private preferences file. Values of other types are stored as their JSON.
 */
class InternalConfig(context: Context, private val jsonProvider: JsonProvider) {
    private val preferences = context.getSharedPreferences("brimevio_config", Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    fun put(key: String, value: String) = preferences.edit().putString(key, value).apply()
    fun put(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
    fun <T> put(key: String, type: Class<T>, value: T) = put(key, jsonProvider.adapterForClass(type).toJson(value))

    fun getBoolean(key: String, default: Boolean) = preferences.getBoolean(key, default)
    fun getString(key: String, default: String) = preferences.getString(key, default) ?: default
    fun getLong(key: String, default: Long) = preferences.getLong(key, default)
    fun <T> get(key: String, type: Class<T>, default: T): T =
            preferences.getString(key, null)?.let { jsonProvider.adapterForClass(type).fromJson(it) } ?: default
}
