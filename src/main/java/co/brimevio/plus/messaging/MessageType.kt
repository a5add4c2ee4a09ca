package co.brimevio.plus.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * A kind of downstream message: its type number and how to read it.
 */
open class MessageType<T>(val type: Int, val adapterFactory: (Moshi) -> JsonAdapter<T>)
