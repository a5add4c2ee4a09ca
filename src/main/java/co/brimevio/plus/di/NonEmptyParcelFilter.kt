/*
 * Lets through only stamped parcels carrying at least one message.
 */
package co.brimevio.plus.di

import io.reactivex.functions.Predicate

object NonEmptyParcelFilter : Predicate<StampedParcel> {
    override fun test(value: StampedParcel): Boolean = value.messages.isNotEmpty()
}
