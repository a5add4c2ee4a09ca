/*
 * Open base exception, with an optional cause, that the parcel exceptions extend.
 */
package co.brimevio.plus.internal

open class BrimevioException(message: String, cause: Throwable? = null) : Exception(message, cause)
