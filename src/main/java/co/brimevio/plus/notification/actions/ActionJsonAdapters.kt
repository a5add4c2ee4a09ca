package co.brimevio.plus.notification.actions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** An action's own fields, by their @Json names, read by reflection; the "action_type" label is the configurator's. */
abstract class NotificationActionJsonAdapter<T : NotificationAction>(moshi: Moshi, type: Class<T>) : JsonAdapter<T>() {
    @Suppress("UNCHECKED_CAST")
    private val reflective = KotlinJsonAdapterFactory().create(type, mutableSetOf(), moshi) as JsonAdapter<T>

    override fun fromJson(reader: JsonReader) = reflective.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: T?) = reflective.toJson(writer, value)
}

class AppActionJsonAdapter(moshi: Moshi) : NotificationActionJsonAdapter<AppAction>(moshi, AppAction::class.java)

class CafeBazaarRateActionJsonAdapter(moshi: Moshi) : NotificationActionJsonAdapter<CafeBazaarRateAction>(moshi, CafeBazaarRateAction::class.java)

class DialogActionJsonAdapter(moshi: Moshi) : NotificationActionJsonAdapter<DialogAction>(moshi, DialogAction::class.java)

class DismissActionJsonAdapter(moshi: Moshi) : NotificationActionJsonAdapter<DismissAction>(moshi, DismissAction::class.java)

class DownloadAndWebViewActionJsonAdapter(moshi: Moshi) : NotificationActionJsonAdapter<DownloadAndWebViewAction>(moshi, DownloadAndWebViewAction::class.java)

class DownloadAppActionJsonAdapter(moshi: Moshi) : NotificationActionJsonAdapter<DownloadAppAction>(moshi, DownloadAppAction::class.java)

class FallbackActionJsonAdapter(moshi: Moshi) : NotificationActionJsonAdapter<FallbackAction>(moshi, FallbackAction::class.java)

class IntentActionJsonAdapter(moshi: Moshi) : NotificationActionJsonAdapter<IntentAction>(moshi, IntentAction::class.java)

class UrlActionJsonAdapter(moshi: Moshi) : NotificationActionJsonAdapter<UrlAction>(moshi, UrlAction::class.java)

class UserActivityActionJsonAdapter(moshi: Moshi) : NotificationActionJsonAdapter<UserActivityAction>(moshi, UserActivityAction::class.java)

class WebViewActionJsonAdapter(moshi: Moshi) : NotificationActionJsonAdapter<WebViewAction>(moshi, WebViewAction::class.java)
