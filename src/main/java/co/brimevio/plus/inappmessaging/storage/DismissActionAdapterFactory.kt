package co.brimevio.plus.inappmessaging.storage

import co.brimevio.plus.inappmessaging.action.DismissActionJsonAdapter
import com.squareup.moshi.Moshi

/**
 * Function object that builds a DismissActionJsonAdapter for the Moshi it is given, wherever such
 * a factory function is expected.
 */
object DismissActionAdapterFactory : (Moshi) -> DismissActionJsonAdapter {
    override fun invoke(moshi: Moshi): DismissActionJsonAdapter {
        return DismissActionJsonAdapter(moshi)
    }
}
