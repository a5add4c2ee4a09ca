package co.brimevio.plus.hms.location

import android.content.Context
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Emits the Huawei advertising id, or an empty string if HMS is unavailable or no id is returned.
 */
class AdvertisingIdSource(private val context: Context) : SingleOnSubscribe<String> {
    /**
     * getAdvertisingIdInfo runs on the subscribing thread; exceptions it throws reach the emitter
     * through Rx.
     */
    override fun subscribe(emitter: SingleEmitter<String>) {
        val advertisingId = if (HmsAvailability.isHmsAvailable(context)) {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } else null
        // A null id becomes an empty string, so callers always receive a value.
        emitter.onSuccess(advertisingId ?: "")
    }
}
