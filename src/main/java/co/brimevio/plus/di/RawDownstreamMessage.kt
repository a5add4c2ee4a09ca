/*
 * Holds a downstream message's id, numeric type and untyped raw data; toString leaves the data
 * out.
 */
package co.brimevio.plus.di

open class RawDownstreamMessage(
        val messageId: String,
        val type: Int,
        val rawData: Any) {

    override fun toString(): String {
        return "RawDownstreamMessage[Id=$messageId Type=$type]"
    }
}
