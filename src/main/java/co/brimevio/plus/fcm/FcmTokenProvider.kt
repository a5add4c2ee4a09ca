/*
 * Gives other modules the saved FCM token; FcmInitializer registers it with the locator under
 * "fcm", and its factory builds a new provider on every get().
 */
package co.brimevio.plus.fcm

import co.brimevio.plus.internal.InternalMarker
import dagger.internal.Factory
import javax.inject.Provider

class FcmTokenProvider(
        private val receiver: FcmMessageReceiver,
        private val tokenStore: FcmTokenStore
) : InternalMarker {
    /**
     * An empty string until FcmTokenStore saves a fetched or refreshed token.
     */
    fun getToken() = tokenStore.token
}

class FcmTokenProvider_Factory(private val receiver: Provider<FcmMessageReceiver>,
                               private val tokenStore: Provider<FcmTokenStore>) : Factory<FcmTokenProvider> {
    override fun get() = FcmTokenProvider(receiver.get(), tokenStore.get())
}
