package co.brimevio.plus.inappmessaging.storage

import co.brimevio.plus.inappmessaging.action.UrlActionJsonAdapter
import com.squareup.moshi.Moshi

/**
 * Function object that builds a UrlActionJsonAdapter for the Moshi it is given, usable as a
 * Moshi-to-adapter function.
 */
object UrlActionAdapterFactory : (Moshi) -> UrlActionJsonAdapter {
    override fun invoke(moshi: Moshi): UrlActionJsonAdapter {
        return UrlActionJsonAdapter(moshi)
    }
}
