/*
 * Subtype of ParcelTooBigException, so catching the base type also catches it.
 */
package co.brimevio.plus.hms

import co.brimevio.plus.messaging.ParcelTooBigException

class HmsParcelTooBigException(message: String, cause: Throwable?) :
        ParcelTooBigException(message, cause)
