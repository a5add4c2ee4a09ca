package co.brimevio.plus.inappmessaging.storage

import co.brimevio.plus.inappmessaging.action.IntentActionJsonAdapter
import com.squareup.moshi.Moshi

/**
 * Function object that builds an IntentActionJsonAdapter for the Moshi it is given, usable as a
 * plain Moshi-to-adapter function.
 */
object IntentActionAdapterFactory : (Moshi) -> IntentActionJsonAdapter {
    override fun invoke(moshi: Moshi): IntentActionJsonAdapter {
        return IntentActionJsonAdapter(moshi)
    }
}
