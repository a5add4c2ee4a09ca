/*
 * Moshi factory that returns the generated adapters for PiamMessage and CancelPiamMessage, and
 * null for every other type, so Moshi goes on to its other factories.
 */
package co.brimevio.plus.inappmessaging

import co.brimevio.plus.inappmessaging.messages.downstream.CancelPiamMessage
import co.brimevio.plus.inappmessaging.messages.downstream.CancelPiamMessageJsonAdapter
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessageJsonAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

object PiamMessageAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // The type must equal the class exactly. Annotations are ignored, and a subclass or
        // parameterized type gets null.
        return when (type) {
            PiamMessage::class.java -> {
                PiamMessageJsonAdapter(moshi)
            }
            CancelPiamMessage::class.java -> {
                CancelPiamMessageJsonAdapter(moshi)
            }
            else -> null
        }
    }
}
