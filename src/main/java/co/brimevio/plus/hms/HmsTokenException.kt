/*
 * Reports an HMS token failure with an optional underlying cause.
 */
package co.brimevio.plus.hms

class HmsTokenException(message: String, cause: Throwable?) : Exception(message, cause)
