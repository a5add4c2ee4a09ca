package co.brimevio.plus.inappmessaging.action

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

class DismissActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<DismissAction>(moshi, DismissAction::class.java)

class UrlActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<UrlAction>(moshi, UrlAction::class.java)

class IntentActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<IntentAction>(moshi, IntentAction::class.java)

class CafeBazaarRateActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<CafeBazaarRateAction>(moshi, CafeBazaarRateAction::class.java)

class UserActivityActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<UserActivityAction>(moshi, UserActivityAction::class.java)

class FallbackActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<FallbackAction>(moshi, FallbackAction::class.java)
