package co.brimevio.plus.inappmessaging.storage

import co.brimevio.plus.inappmessaging.action.FallbackActionJsonAdapter
import com.squareup.moshi.Moshi

/**
 * Function object that builds a FallbackActionJsonAdapter for the Moshi it is given, usable as a
 * plain Moshi-to-adapter function.
 */
object FallbackActionAdapterFactory : (Moshi) -> FallbackActionJsonAdapter {
    override fun invoke(moshi: Moshi): FallbackActionJsonAdapter {
        return FallbackActionJsonAdapter(moshi)
    }
}
