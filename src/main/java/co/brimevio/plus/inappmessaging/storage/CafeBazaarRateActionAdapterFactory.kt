package co.brimevio.plus.inappmessaging.storage

import co.brimevio.plus.inappmessaging.action.CafeBazaarRateActionJsonAdapter
import com.squareup.moshi.Moshi

/**
 * Function object that builds a CafeBazaarRateActionJsonAdapter from a given Moshi, so it can be
 * passed where a Moshi-to-adapter function is expected.
 */
object CafeBazaarRateActionAdapterFactory : (Moshi) -> CafeBazaarRateActionJsonAdapter {
    override fun invoke(moshi: Moshi): CafeBazaarRateActionJsonAdapter {
        return CafeBazaarRateActionJsonAdapter(moshi)
    }
}
