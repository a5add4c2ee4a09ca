package co.brimevio.plus.internal

import io.a.u

/**
 * A simple interface for storing namespaced keys and values
 */
interface KeyValueStore {
    /**
     * A null value is accepted by the signature.
     */
    fun storeLong(nameSpace: String, key: String, value: Long?): u<Long>
    fun storeString(nameSpace: String, key: String, value: String?): u<String>
}
