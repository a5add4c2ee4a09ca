/*
 * Returns the HMS token currently saved in HmsTokenStore, without fetching it.
 */
package co.brimevio.plus.hms

import co.brimevio.plus.internal.InternalMarker

class HmsTokenProvider(
        private val serviceHandler: HmsServiceHandler,
        private val hmsTokenStore: HmsTokenStore
) : InternalMarker {
    fun getToken() = hmsTokenStore.token
}
