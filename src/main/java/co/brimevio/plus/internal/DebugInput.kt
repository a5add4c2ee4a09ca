package co.brimevio.plus.internal

import io.reactivex.Single

/**
 * The input a debug command handler gets: besides storing values, it can ask for one.
 */
interface DebugInput : KeyValueStore {
    fun prompt(title: String, hint: String): Single<String>
}
