/*
 * Base type for HMS ack and failure events, matched to sends by message id.
 */
package co.brimevio.plus.hms

sealed class HmsMessageEvent(val messageId: String)
