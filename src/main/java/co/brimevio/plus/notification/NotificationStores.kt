package co.brimevio.plus.notification

import android.content.Context
import android.content.SharedPreferences
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.utils.Config
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Keeps the scheduled notifications, each message's JSON under its schedule id, across restarts
 * of the app.
 */
class NotificationDataStore(context: Context, config: Config) {
    val scheduled: MutableMap<String, String> =
            PreferenceMap(context.getSharedPreferences("brimevio_scheduled_notifications", Context.MODE_PRIVATE))

    /** A map written through to its preferences; its entries are a copy. */
    private class PreferenceMap(private val preferences: SharedPreferences) : AbstractMutableMap<String, String>() {
        override fun put(key: String, value: String): String? =
                preferences.getString(key, null).also { preferences.edit().putString(key, value).apply() }

        override fun remove(key: String): String? =
                preferences.getString(key, null).also { preferences.edit().remove(key).apply() }

        override val entries: MutableSet<MutableMap.MutableEntry<String, String>>
            get() = preferences.all.mapValues { it.value as String }.toMutableMap().entries
    }
}

class NotificationDataStoreFactory(private val context: Provider<Context>, private val config: Provider<Config>)
    : Factory<NotificationDataStore> {
    override fun get() = NotificationDataStore(context.get(), config.get())
}

/** The notification store, shared by the status reporter and the sender. */
class NotificationStore(internalConfig: InternalConfig, config: Config, jsonProvider: JsonProvider)

class NotificationStoreFactory(private val internalConfig: Provider<InternalConfig>, private val config: Provider<Config>,
                               private val jsonProvider: Provider<JsonProvider>) : Factory<NotificationStore> {
    override fun get() = NotificationStore(internalConfig.get(), config.get(), jsonProvider.get())
}
