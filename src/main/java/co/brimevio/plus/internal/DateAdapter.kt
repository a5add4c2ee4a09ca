/*
 * Moshi adapter factory that claims only java.util.Date and leaves other types to other factories.
 */
package co.brimevio.plus.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.lang.reflect.Type
import java.util.Date

/** Dates are written as RFC 3339 text. */
class DateAdapter : JsonAdapter.Factory {
    /**
     * Returning null passes the type on, and nullSafe maps a JSON null to a null Date.
     */
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
            if (type == Date::class.java) Rfc3339DateJsonAdapter().nullSafe() else null
}
