package co.brimevio.plus.messaging

import co.brimevio.plus.di.RawDownstreamMessage

/** Downstream messages a courier received together. */
class DownstreamParcel(val id: String, val messages: List<RawDownstreamMessage>)
