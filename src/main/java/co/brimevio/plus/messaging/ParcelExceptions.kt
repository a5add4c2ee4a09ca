package co.brimevio.plus.messaging

import co.brimevio.plus.internal.BrimevioException

/** A downstream parcel that could not be read. */
class ParcelParseException(message: String, cause: Throwable? = null) : BrimevioException(message, cause)

/** A parcel a courier could not send. */
class ParcelSendException(message: String) : BrimevioException(message)

/** A parcel too big for its courier. */
open class ParcelTooBigException(message: String, cause: Throwable?) : BrimevioException(message, cause)
