package co.brimevio.plus.fcm

import co.brimevio.plus.internal.InternalMarker
import dagger.internal.Factory
import javax.inject.Provider

class FcmStatusTracker(
        private val receiver: FcmMessageReceiverFactory,
        private val tokenStore: FcmTokenStore
) : InternalMarker {
    /**
     * Returns the stored token only, never fetching; empty until a token has been saved.
     */
    fun getToken() = tokenStore.token
}

class FcmStatusTracker_Factory(private val receiver: Provider<FcmMessageReceiverFactory>,
                               private val tokenStore: Provider<FcmTokenStore>) : Factory<FcmStatusTracker> {
    override fun get() = FcmStatusTracker(receiver.get(), tokenStore.get())
}
