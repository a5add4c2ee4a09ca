package co.brimevio.plus.internal

import io.reactivex.Single

/**
 * A simple interface for storing namespaced keys and values
 */
interface KeyValueStore {
    /**
     * A null value is accepted by the signature.
     */
    fun storeLong(nameSpace: String, key: String, value: Long?): Single<Long>
    fun storeString(nameSpace: String, key: String, value: String?): Single<String>
}
