package co.brimevio.plus.di

import android.content.Context
import co.brimevio.plus.AppInfo
import co.brimevio.plus.GcmHelper
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.messaging.MessagingClient
import co.brimevio.plus.messaging.Parcel
import co.brimevio.plus.utils.NetworkUtils
import io.reactivex.Single

/**
 * Makes the stamp a parcel goes out with: the push token data of the courier that sends it.
 */
class ParcelStamper(networkUtils: NetworkUtils, appInfo: AppInfo, gcmHelper: GcmHelper, context: Context,
                    jsonProvider: JsonProvider, private val messagingClient: MessagingClient) {
    fun createStamp(parcel: Parcel): Single<Map<String, Any?>> =
            messagingClient.sendCourier()?.tokenInfo ?: Single.just(emptyMap())
}
