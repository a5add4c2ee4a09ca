package co.brimevio.plus.messaging

import io.reactivex.Single

/**
 * A message made of data collected on the device.
 */
abstract class BaseMessage {
    abstract fun collectData(): Single<Map<String, Any?>>
}
