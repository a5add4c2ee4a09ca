package co.brimevio.plus.messaging

/** How soon the post office sends an upstream message. */
enum class MessagePriority { IMMEDIATE, SOON, BUFFER }
