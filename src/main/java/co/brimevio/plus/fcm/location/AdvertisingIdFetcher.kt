/*
 * Emits the advertising id, or an empty string without Play Services or when the id is null;
 * lookup exceptions become errors on the Single.
 */
package co.brimevio.plus.fcm.location

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class AdvertisingIdFetcher(val context: Context) : SingleOnSubscribe<String> {
    override fun subscribe(emitter: SingleEmitter<String>) {
        emitter.onSuccess(if (PlayServicesChecker.isAvailable(context)) {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: ""
        } else ""
        )
    }
}
