/*
 * Event published when the push service acks a sent message.
 */
package co.brimevio.plus.hms

class MessageAckEvent(messageId: String) : HmsMessageEvent(messageId)
